/*
 * Base fragment for an app's Mine page; subclasses supply the store type and the version TextView
 * and bind the open click handlers. When the view is set up it writes "v" plus the installed
 * versionName, and on every resume it asks the view model to refresh. The handlers copy the
 * contact email for the store type, open WeChat login only when logged out, and run the update
 * check only when hasNewVersion holds true.
 */
package com.welsalia.common.module.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

import com.blankj.utilcode.util.ToastUtils
import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.common.AppCore
import com.welsalia.common.data.bean.StoreType
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity

import kotlinx.coroutines.launch

/**
 * APP内通用【我的】页面 默认实现
 */
abstract class AhzyMineFragment<VB : ViewBinding, VM : AhzyMineViewModel> :
    BaseVMFragment<VB, VM>() {

    abstract fun getStoreType(): StoreType
    abstract fun getVersionView(): TextView

    @CallSuper
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Base setup runs first; subclasses overriding initView must call super (CallSuper) or the
        // version text stays unset.
        super.initView(view, savedInstanceState)

        showVersionName()
    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }

    open fun showVersionName() {
        // For example, versionName 1.2.0 is shown as v1.2.0.
        getVersionView().text =
            "v${requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName}"
    }

    /**
     * 复制邮箱
     */
    open fun onCopyEmailClick(view: View) {
        com.welsalia.base.util.ClipboardHelper.copyText(
            viewModel.getContactEmail(getStoreType()),
            requireContext()
        )
        ToastUtils.showShort("已复制邮箱地址")
    }

    /**
     * 微信登录
     */
    open fun onWeChatLoginClick(view: View) {
        // When already logged in the tap does nothing, so login is never reopened.
        if (!AppCore.isLoggedIn(requireContext())) {
            WeChatLoginActivity.start(this)
        }
    }

    /**
     * 检查更新
     */
    open fun onCheckUpdateClick(view: View) {
        // Comparing with true treats an unset (null) LiveData value as no new version, which shows
        // the up-to-date toast.
        if (viewModel.hasNewVersion().value == true) {
            launch {
                AppCore.checkUpdate(requireActivity(), true)
            }
        } else {
            ToastUtils.showShort("当前已是最新版本")
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on each return to the page, including after WeChatLoginActivity closes, not only on
        // first display.
        viewModel.refresh()
    }
}
