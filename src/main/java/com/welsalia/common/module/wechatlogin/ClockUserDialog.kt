/*
 * Shows a bottom-anchored sheet that asks the user to accept the user agreement and privacy
 * policy, then reports the choice through optional callbacks. show configures a CommonBindDialog
 * and hands the binding setup to setInfo through setAction, so the text and buttons are filled in
 * when the dialog supplies its binding and itself. Both buttons dismiss that dialog before running
 * their callback.
 */
package com.welsalia.common.module.wechatlogin

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.Gravity

import androidx.fragment.app.FragmentActivity

import com.welsalia.common.R
import com.welsalia.common.databinding.DialogClockUserBinding
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.ChannelUtil
import com.rainy.dialog.CommonBindDialog

class ClockUserDialog {

    fun show(
        context: FragmentActivity,
        cancel: (() -> Unit)? = null,
        agree: (() -> Unit)? = null
    ) {
        val commonDialog = CommonBindDialog<DialogClockUserBinding>()

        commonDialog.setLayout(R.layout.dialog_clock_user)
        commonDialog.setAction { binding, dialog ->
            setInfo(binding, dialog, context, cancel, agree)
        }

        // Touches outside and the back key are both switched off, which leaves the two buttons
        // wired in setInfo as the way to close the sheet.
        commonDialog.setCanceledOnTouchOutside(false)
        commonDialog.setCanceledOnBackPressed(false)
        commonDialog.setGravity(Gravity.BOTTOM)

        // 设置动画
        commonDialog.setButtonAnimation()

        //设置宽度(屏幕占比)
        commonDialog.setWidthScale(1f)

        // 再显示弹框
        commonDialog.setAlpha(1f)
        commonDialog.setDimAmount(0.2f)
        commonDialog.show(context)

    }

    @SuppressLint("SetTextI18n")
    private fun setInfo(
        binding: DialogClockUserBinding,
        dialog: Dialog?,
        context: FragmentActivity,
        cancel: (() -> Unit)? = null,
        agree: (() -> Unit)? = null
    ) {
        // LinkMovementMethod lets the view route taps to link spans in its text. The text is
        // cleared first because each append adds to whatever the view already holds, so a repeated
        // call would otherwise stack the sentence twice.
        binding.tvUser.movementMethod = LinkMovementMethod.getInstance()
        binding.tvUser.text = ""
        binding.tvUser.append("请阅读并同意")
        binding.tvUser.append(
            PrivacyPolicyDialog.generateSpan(
                context, "《用户协议》", ChannelUtil.getUserUrl(context), null
            )
        )
        binding.tvUser.append("和")
        binding.tvUser.append(
            PrivacyPolicyDialog.generateSpan(
                context, "《隐私政策》", ChannelUtil.getPrivacyUrl(context), null
            )
        )
        // dialog is nullable, so a missing instance only skips the dismiss and the callback still
        // runs. cancel is null when the caller omits it, as WeChatLoginActivity does.
        binding.tvRefresh.setOnClickListener {
            dialog?.dismiss()
            cancel?.invoke()
        }
        binding.tvAgree.setOnClickListener {
            dialog?.dismiss()
            agree?.invoke()
        }
    }



}
