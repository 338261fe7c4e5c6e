/*
 * Declares the one-tap phone-number login contract: init sets it up with an optional key and
 * secret, and getAutoPhoneLoginToken answers through a callback whose code is one of the companion
 * constants.
 */
package com.welsalia.common.plugin

import android.content.Context
import com.welsalia.common.AhzyApplication

interface IPhoneAutoLoginPlugin {

    /**
     * 初始化手机号登录，主要是初始化友盟的手机号快速登录相关
     */
    fun init(
        application: AhzyApplication,
        umengAutoPhoneLoginAppKey: String? = null,
        umengAutoPhoneLoginSecret: String? = null
    )

    /**
     * 友盟AppKey
     */
    fun getUmengAutoPhoneLoginAppKey(): String?

    /**
     * 调用友盟的SDk获取一键登录的token
     *
     * @param callback 回调 code:200-成功 错误码-失败(500-表示调用失败,501-表示设备不支持一键登录), accessToken, phone
     */
    fun getAutoPhoneLoginToken(
        context: Context,
        callback: (code: Int?, msg: String?, accessToken: String?, phone: String?) -> Unit,
        customUi: ((receiver: Any?) -> Unit)? = null
    )

    /**
     * The callback's code is compared against these: 200 is success, while 500 and 501 are the two
     * failure kinds.
     */
    companion object {
        /**
         * 错误码-调用失败
         */
        const val CODE_FAILURE_UNKNOWN: Int = 500

        /**
         * 错误码-设备不支持一键登录
         */
        const val CODE_FAILURE_NOT_SUPPORT: Int = 501

        /**
         * 调用成功
         */
        const val CODE_SUCCESS: Int = 200
    }
}
