package com.welsalia.common.module.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

import com.welsalia.base.arch.BaseVMFragment
import com.welsalia.common.AppCore
import com.welsalia.common.data.bean.StoreType
import com.welsalia.common.module.mine.accountsetting.AccountSettingFragment
import com.welsalia.common.module.mine.feedback.FeedbackFragment
import com.welsalia.common.module.web.WebPageFragment
import com.welsalia.common.module.wechatlogin.AhzyLoginActivity
import com.welsalia.common.module.wechatlogin.WeChatLoginActivity
import com.welsalia.common.util.UrlHelper

import kotlinx.coroutines.launch

/**
 * APP内通用【我的】页面 默认实现
 */
abstract class AhzyMineFragment<VB : ViewBinding, VM : AhzyMineViewModel> :
    BaseVMFragment<VB, VM>() {

    abstract fun getStoreType(): StoreType
    abstract fun getVersionView(): TextView

    /**
     * Lazy because requireActivity() fails before the fragment is attached. It is first used in
     * onActivityCreated, when the activity exists.
     */
    private val loginResultObserver by lazy {
        AhzyLoginActivity.LoginResultLauncherLifecycleObserver(requireActivity().activityResultRegistry)
    }
    protected fun getLoginResultObserver() = loginResultObserver

    @CallSuper
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)

        // Subclasses must have getVersionView() ready by this point.
        showVersionName()
    }

    override fun isFeatureEnabled(): Boolean {
        return false
    }

    open fun showVersionName() {
        getVersionView().text =
            "v${requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName}"
    }

    /**
     * 账号设置
     */
    open fun onAccountClick(view: View) {
        // A null user means not logged in, so a hint is shown instead of opening settings.
        if (AppCore.getUser(requireContext()) == null) {
            r.b_2.c(this, "未登录")
        } else {
            AccountSettingFragment.start(this)
        }
    }


    /**
     * 用户协议
     */
    open fun onUserAgreementClick(view: View) {
        val url = UrlHelper.getUserUrl()
        WebPageFragment.start(this, url, "用户协议")
    }

    /**
     * 复制邮箱
     */
    open fun onCopyEmailClick(view: View) {
        com.welsalia.base.util.ClipboardHelper.copyText(
            viewModel.getContactEmail(getStoreType()),
            requireContext()
        )
        r.b_2.a(this, "已复制邮箱地址")
    }

    /**
     * 意见反馈
     */
    open fun onFeedbackClick(view: View) {
        FeedbackFragment.start(this)
    }

    /**
     * 微信登录
     */
    open fun onWeChatLoginClick(view: View) {
        // If already logged in, the click does nothing.
        if (!AppCore.isLoggedIn(requireContext())) {
            WeChatLoginActivity.start(this)
        }
    }

    /**
     * 隐私政策
     */
    open fun onPrivacyClick(view: View) {
        val url = UrlHelper.getPrivacyUrl()
        WebPageFragment.start(this, url, "隐私政策")
    }

    /**
     * 检查更新
     */
    open fun onCheckUpdateClick(view: View) {
        // Only a value of exactly true triggers the update. Null, for example not loaded yet, is
        // treated as up to date.
        if (viewModel.hasNewVersion().value == true) {
            // The update check runs inside a coroutine launched from this fragment.
            launch {
                AppCore.checkUpdate(requireActivity(), true)
            }
        } else {
            r.b_2.a(this, "当前已是最新版本")
        }
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Added here so the activity's result registry is available when the observer is built.
        lifecycle.addObserver(getLoginResultObserver())
    }

    override fun onResume() {
        super.onResume()

        // Refreshed on every resume, so changes made on other pages, such as login, show up on
        // return.
        viewModel.refresh()
    }
}
