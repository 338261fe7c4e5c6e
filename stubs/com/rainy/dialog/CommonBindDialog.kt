package com.rainy.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity

/**
 * Stands in for com.rainy.dialog.CommonBindDialog (a dialog library that isn't served): a Dialog
 * showing a binding layout, with the members ClockUserDialog calls.
 */
class CommonBindDialog<T : ViewDataBinding> {

    private var layoutId = 0
    private var action: ((T, Dialog?) -> Unit)? = null
    private var canceledOnTouchOutside = true
    private var canceledOnBackPressed = true
    private var gravity = Gravity.CENTER
    private var animation = false
    private var widthScale = 0f
    private var alpha = 1f
    private var dimAmount = 0.5f

    fun setLayout(layoutId: Int) {
        this.layoutId = layoutId
    }

    /**
     * Runs on the inflated binding before the dialog shows.
     */
    fun setAction(action: (T, Dialog?) -> Unit) {
        this.action = action
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
    }

    fun setCanceledOnBackPressed(cancel: Boolean) {
        canceledOnBackPressed = cancel
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    /**
     * Slides the dialog in from below.
     */
    fun setButtonAnimation() {
        animation = true
    }

    /**
     * Width as a share of the screen's; 0 wraps the content.
     */
    fun setWidthScale(scale: Float) {
        widthScale = scale
    }

    fun setAlpha(alpha: Float) {
        this.alpha = alpha
    }

    fun setDimAmount(dimAmount: Float) {
        this.dimAmount = dimAmount
    }

    fun show(activity: FragmentActivity) {
        val binding = DataBindingUtil.inflate<T>(activity.layoutInflater, layoutId, null, false)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.setCancelable(canceledOnBackPressed)
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val params = window.attributes
            params.gravity = gravity
            params.alpha = alpha
            params.dimAmount = dimAmount
            params.width = if (widthScale > 0) (activity.resources.displayMetrics.widthPixels * widthScale).toInt()
            else WindowManager.LayoutParams.WRAP_CONTENT
            if (animation) params.windowAnimations = android.R.style.Animation_InputMethod
            window.attributes = params
        }
        action?.invoke(binding, dialog)
        dialog.show()
    }
}
