/*
 * Hosts the login screen. It wires the view model's callback slots to the activity, builds the
 * agreement link text, and reports the outcome to whoever launched it. A consent request from the
 * view model opens ClockUserDialog, and agreeing sets oIsAgree and retries login with the same
 * isWeChat flag. QQ login goes through AhzyLib, and its result is routed into the shared
 * mLoginResultCallback. onActivityResult forwards activity results to AhzyLib.bindQqResult. The
 * companion start helpers reject an empty channel list and then launch the screen with a request
 * code.
 */
package com.welsalia.common.module.wechatlogin

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.welsalia.base.arch.BaseVMActivity
import com.welsalia.base.ktx.longToast
import com.welsalia.base.util.IntentStarter
import com.welsalia.base.util.IntentUtils
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.data.event.UserLoginEvent
import com.welsalia.common.databinding.ActivityWechatLoginBinding
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.ChannelUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

open class WeChatLoginActivity : BaseVMActivity<ActivityWechatLoginBinding, WeChatLoginViewModel>() {

    /**
     * The intent extras, including the login_channel_list written by start, are handed to the view
     * model's Koin definition as a parameter.
     */
    override val mViewModel: WeChatLoginViewModel by viewModel { parametersOf(intent.extras) }

    override fun isSupportToolbar(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        mViewBinding.lifecycleOwner = this
        mViewBinding.page = this
        mViewBinding.viewModel = mViewModel
        // Name and icon come from open methods, so a subclass can override them. getAppName yields
        // an empty string if the lookup fails.
        mViewModel.oAppName.value = getAppName()
        mViewBinding.imgLogo.setImageResource(getAppIconRes())

        // The dialog is shown without a cancel callback, so refusing only closes it and no login
        // starts. Agreeing sets oIsAgree to true first and then repeats the login for the channel
        // that was passed in.
        mViewModel.mShowAgreeTipDialogAction = { isWeChat ->
            ClockUserDialog().show(this, agree = {
                mViewModel.oIsAgree.value = true
                mViewModel.login(isWeChat)
            })
        }
        // One handler covers every login result. On success it posts UserLoginEvent and marks the
        // result as successful. On any failure it shows a toast chosen by errorCode and marks the
        // result as failed.
        mViewModel.mLoginResultCallback = { success, user, errorCode, errorMsg ->
            if (success) {
                // 刷新用户信息
                EventBus.getDefault().post(UserLoginEvent())
                // 设置成功返回值
                IntentUtils.success(this)
            } else {
                // For example, errorCode 10003 shows the cancel toast, and any code other than
                // 10001, 10002 or 10003 falls through to the generic retry-later message.
                when (errorCode) {
                    10001 -> {
                        // 登录插件未注册
                        longToast("登录插件未注册")
                    }
                    10002 -> {
                        // 请先安装应用
                        longToast("请先安装应用")
                    }
                    10003 -> {
                        // 取消登录
                        longToast("取消登录")
                    }
                    else -> {
                        longToast("登录失败，请稍后再试")
                    }
                }

                // 设置失败
                IntentUtils.fail(this)
            }
        }
        // mLoginResultCallback is read with ?.invoke only when the QQ result arrives, so if it
        // were null at that moment the result would be dropped silently.
        mViewModel.mQqLoginAction = {
            AhzyLib.qqLogin(this) { success, user, errorCode, errorMsg ->
                mViewModel.mLoginResultCallback?.invoke(success, user, errorCode, errorMsg)
            }
        }

        // This builds the same agreement sentence as ClockUserDialog with different lead-in
        // wording. It is cleared first because append builds on the existing text.
        mViewBinding.tvUser.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.tvUser.text = ""
        mViewBinding.tvUser.append("我已阅读并同意")
        mViewBinding.tvUser.append(
            PrivacyPolicyDialog.generateSpan(
                this, "《用户协议》", ChannelUtil.getUserUrl(this), null
            )
        )
        mViewBinding.tvUser.append("和")
        mViewBinding.tvUser.append(
            PrivacyPolicyDialog.generateSpan(
                this, "《隐私政策》", ChannelUtil.getPrivacyUrl(this), null
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result, whatever its request code, is passed to AhzyLib.bindQqResult
        // after the base class has handled it.
        AhzyLib.bindQqResult(requestCode, resultCode, data)
    }

    fun onClickBack(view: View) {
        // It is public and takes a View, so the layout, which receives this activity as page, can
        // bind it.
        onToolbarBackPress()
    }

    /**
     * 获取应用程序名称
     */
    open fun getAppName(): String {
        // If the package lookup throws, the stack trace is printed and the name falls back to an
        // empty string.
        try {
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            return applicationInfo.loadLabel(packageManager).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    open fun getAppIconRes(): Int {
        // Returns the manifest icon resource id of the running application. Android reports 0 when
        // no icon is declared.
        return this.applicationInfo.icon
    }

    companion object {

        /**
         * Both start helpers use this request code, and callers can match it in their own result
         * handling.
         */
        const val WECHAT_LOGIN_REQUEST_CODE = 1102

        /**
         * 开启登录页面，并返回结果
         * @param any 发起跳转的对象
         * @param loginTypeList 显示的登录方式
         * @throws Exception loginTypeList为空
         */
        @Throws(Exception::class)
        fun start(
            any: Any, loginTypeList: List<LoginChannel> = listOf(
                LoginChannel.WECHAT, LoginChannel.QQ
            )
        ) {
            // An empty list is rejected before launching, so the screen always receives at least
            // one channel. Channels travel as enum names under login_channel_list, so the default
            // list becomes ["WECHAT", "QQ"].
            if (loginTypeList.isEmpty()) {
                throw Exception("loginTypeList must not empty")
            }
            IntentStarter.create(any)
                .withRequestCode(WECHAT_LOGIN_REQUEST_CODE).withData(
                    "login_channel_list", loginTypeList.map { it.name }
                ).startActivity(WeChatLoginActivity::class.java)
        }

        /**
         * 开启登录页面
         * @param any 发起跳转的对象
         * @param loginTypeList 显示的登录方式
         * @throws Exception loginTypeList为空
         */
        @Throws(Exception::class)
        fun startNewTask(
            any: Any, loginTypeList: List<LoginChannel> = listOf(
                LoginChannel.WECHAT, LoginChannel.QQ
            )
        ) {
            if (loginTypeList.isEmpty()) {
                throw Exception("loginTypeList must not empty")
            }
            // Identical to start apart from adding FLAG_ACTIVITY_NEW_TASK to the launch.
            IntentStarter.create(any)
                .withRequestCode(WECHAT_LOGIN_REQUEST_CODE).withFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withData(
                    "login_channel_list", loginTypeList.map { it.name }
                ).startActivity(WeChatLoginActivity::class.java)
        }
    }

}
