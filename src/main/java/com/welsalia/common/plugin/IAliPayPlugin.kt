package com.welsalia.common.plugin

import android.app.Activity
import android.content.Context

/**
 * Contract for the Alipay integration; aliPay suspends and returns a success flag together with a
 * code and message pair (null on success).
 */
interface IAliPayPlugin {

    /**
     * 初始化支付宝相关参数
     */
    fun init(context: Context, appID: String, secret: String)
    /**
     * 调起支付宝支付
     */
    suspend fun aliPay(activity: Activity, orderInfo: String): Pair<Boolean, Pair<Int, String>?>
}
