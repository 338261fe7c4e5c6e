package com.welsalia.common.module.wechatlogin

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.LoginChannel
import com.welsalia.common.data.bean.User

/**
 * State of the login page; [extras] are its launch extras ("login_channel_list": the channels
 * shown, by [LoginChannel] name).
 */
class WeChatLoginViewModel(app: Application, extras: Bundle?) : BaseViewModel(app) {

    val oAppName = MutableLiveData<String>()

    val oIsAgree = MutableLiveData(false)

    /**
     * Without extras or the list, no channel is shown.
     */
    private val channels = extras?.getStringArrayList("login_channel_list") ?: arrayListOf()

    var mShowAgreeTipDialogAction: ((Boolean) -> Unit)? = null

    var mLoginResultCallback: ((Boolean, User?, Int?, String?) -> Unit)? = null

    var mQqLoginAction: (() -> Unit)? = null

    /**
     * Matching is by enum name, so the list must hold names like "WECHAT" and "QQ".
     */
    fun isShowChannel(channel: LoginChannel): Boolean = channels.contains(channel.name)

    /**
     * Logs in with WeChat or QQ once the agreement is ticked; otherwise asks for it first.
     */
    fun login(isWeChat: Boolean) {
        // An unset agreement counts as not agreed. The tapped channel is passed on so the page can
        // continue with it.
        if (oIsAgree.value != true) {
            mShowAgreeTipDialogAction?.invoke(isWeChat)
            return
        }
        if (isWeChat) {
            // With no callback set, the result is dropped.
            AhzyLib.weChatLogin { success, user, errorCode, errorMsg ->
                mLoginResultCallback?.invoke(success, user, errorCode, errorMsg)
            }
        } else {
            // QQ login is left to the page; nothing happens if no action is set.
            mQqLoginAction?.invoke()
        }
    }
}
