package com.welsalia.wechatloginpay

import android.app.Activity
import android.app.Application
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welsalia.common.pay.AhzyPay
import org.koin.java.KoinJavaComponent

/**
 * WeChat through its SDK: sends the login request, and handles what WeChat hands back to the
 * app's wxapi.WXEntryActivity / WXPayEntryActivity.
 */
object WechatUtil {

    /**
     * The app's WeChat app id; nothing in this build names one.
     */
    private val appId: String? = null

    /**
     * Only one login waits at a time: a second login() replaces the first callback, which is then
     * never called.
     */
    private var loginCallback: ((code: String?, errorCode: Int?, errorMsg: String?) -> Unit)? = null

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(KoinJavaComponent.get(Application::class.java), appId, true)
            .also { it.registerApp(appId) }
    }

    /**
     * Asks WeChat for a login code; [callback] gets the code, or 10002 when WeChat isn't
     * installed, 10003 when the user cancelled, WeChat's error code otherwise.
     */
    fun login(callback: (code: String?, errorCode: Int?, errorMsg: String?) -> Unit) {
        if (!api.isWXAppInstalled) {
            callback(null, 10002, "WeChat is not installed")
            return
        }
        // Stored before sending because the answer arrives later, through create() in the entry
        // activity.
        loginCallback = callback
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    /**
     * Handles the intent WeChat started [activity] with, then closes it.
     */
    fun create(activity: Activity) {
        api.handleIntent(activity.intent, object : IWXAPIEventHandler {
            // Requests started from WeChat are ignored.
            override fun onReq(req: BaseReq?) {
            }

            override fun onResp(resp: BaseResp?) {
                if (resp is SendAuth.Resp) {
                    // Cleared before invoking, so a repeated response can never reach the same
                    // callback twice.
                    val callback = loginCallback
                    loginCallback = null
                    when (resp.errCode) {
                        BaseResp.ErrCode.ERR_OK -> callback?.invoke(resp.code, null, null)
                        BaseResp.ErrCode.ERR_USER_CANCEL -> callback?.invoke(null, 10003, resp.errStr)
                        else -> callback?.invoke(null, resp.errCode, resp.errStr)
                    }
                }
                // Pay results go to AhzyPay and leave any pending login callback untouched.
                if (resp is PayResp) {
                    AhzyPay.onWeChatPayResp(resp)
                }
            }
        })
        activity.finish()
    }
}
