/*
 * Declares the WeChat contract: init takes an app id and secret, and weChatLogin and wePay answer
 * only through callbacks with a nullable result flag, a code and a Throwable. A successful login
 * returns the token and user info together as one Pair.
 */
package com.welsalia.common.plugin

import android.content.Context
import com.welsalia.common.data.bean.WxPayBean
import com.welsalia.common.data.bean.WxTokenBean
import com.welsalia.common.data.bean.WxUserInfoBean

interface IWeChatLoginPayPlugin {
    /**
     * 初始化
     */
    fun init(context: Context, appID: String, secret: String)

    /**
     * 微信登录
     *
     * @param callback 登录回调, isSuccess:是否登录成功，token&userInfo:登录信息，code:错误码,错误信息
     */
    fun weChatLogin(callback: (isSuccess: Boolean?, tokenAndUserInfo: Pair<WxTokenBean, WxUserInfoBean>?, code: Int?, error: Throwable?) -> Unit)

    /**
     * 微信支付
     *
     * @param wxPayBean 微信支付相关信息，[WxPayBean]
     * @param callback 支付回调, result:是否支付成功, code:错误码,错误信息
     */
    fun wePay(wxPayBean: WxPayBean, callback: (result: Boolean?, code: Int?, error: Throwable?) -> Unit)
}
