/*
 * Runs an order string through the Alipay SDK's PayTask and reduces the outcome to a success flag
 * and, on failure, a numeric status code with the memo text. Initialization needs nothing here.
 */
package com.welsalia.alipay

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import androidx.annotation.Keep

import com.welsalia.alipay.bean.PayResult
import com.welsalia.common.plugin.IAliPayPlugin
import com.alipay.sdk.app.PayTask

import timber.log.Timber

@Keep
@Suppress("unused")
class AlipayPlugin : IAliPayPlugin {

    override suspend fun aliPay(activity: Activity, orderInfo: String): Pair<Boolean, Pair<Int, String>?> {
        // The raw result map is wrapped in PayResult so its status and memo can be read.
        val map = PayTask(activity).payV2(orderInfo, true)
        val payResult = PayResult(map)
        val resultInfo = payResult.resultStatus
        return if (TextUtils.equals(resultInfo, "9000")) {// 判断resultStatus 为9000则代表支付成功
            true to null
        } else {
            // 判断resultStatus 为非9000则代表可能支付失败，无法解析的状态码记为10000
            Timber.d("aliPay error: $payResult, orderInfo: $orderInfo")
            // For example, status "6001" becomes 6001, while a status that is not numeric falls
            // back to 10000.
            false to ((resultInfo.toIntOrNull() ?: 10000) to payResult.memo)
        }
    }

    override fun init(context: Context, appID: String, secret: String) {
        // do nothing
    }
}
