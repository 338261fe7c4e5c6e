package com.welsalia.common.pay

import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welsalia.common.data.bean.PayOrderReq
import com.welsalia.common.net.MainApi
import com.welsalia.common.plugin.IAliPayPlugin
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One payment of [com.welsalia.common.AhzyLib.pay]: an order on the server, the pay SDK, then the
 * order's state on the server, which alone says whether it was paid.
 * Each step answers `true to null`, or `false to (code to message)`.
 */
object AhzyPay {

    /** The code of an order the server still has unpaid after the SDK came back. */
    const val CODE_UNPAID = -100

    /** The WeChat payment waiting for WeChat's answer (WXPayEntryActivity hands it on). */
    private var pendingWeChatPay: CompletableDeferred<BaseResp>? = null

    suspend fun weChatPay(context: Context, mainApi: MainApi, req: PayOrderReq): Pair<Boolean, Pair<Int, String>?> {
        // The order is created first, and its appId from the server is used to create the WeChat
        // API.
        val order = mainApi.weChatOrder(req)
        val api = WXAPIFactory.createWXAPI(context, order.appId)
        // The order already exists on the server, but it stays unpaid.
        if (!api.isWXAppInstalled) {
            return false to (BaseResp.ErrCode.ERR_UNSUPPORT to "请先安装微信")
        }
        val payReq = PayReq().apply {
            appId = order.appId
            partnerId = order.partnerId
            prepayId = order.prepayId
            nonceStr = order.nonceStr
            timeStamp = order.timeStamp
            packageValue = order.packageValue
            sign = order.sign
        }
        val answer = CompletableDeferred<BaseResp>()
        // This is set before sendReq, so an answer that arrives early still finds something to
        // complete.
        pendingWeChatPay = answer
        if (!api.sendReq(payReq)) {
            // Cleared here so that no later answer is tied to this failed send.
            pendingWeChatPay = null
            return false to (BaseResp.ErrCode.ERR_SENT_FAILED to "微信支付调起失败")
        }
        // Suspends until onWeChatPayResp delivers WeChat's answer.
        val resp = answer.await()
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return false to (resp.errCode to (resp.errStr ?: "已取消支付"))
        }
        // The SDK's success is not final; the server's order status decides. A null prepayId is
        // sent as "".
        return paidOrNot(mainApi.queryWeChatOrderStatus(order.prepayId ?: "", "APP"))
    }

    /**
     * WeChat's answer to the pending payment, from WXPayEntryActivity through WechatUtil.
     */
    fun onWeChatPayResp(resp: BaseResp) {
        // With no pending payment the answer is dropped. Clearing it means each payment is
        // answered once.
        pendingWeChatPay?.complete(resp)
        pendingWeChatPay = null
    }

    suspend fun aliPay(activity: Activity, mainApi: MainApi, req: PayOrderReq): Pair<Boolean, Pair<Int, String>?> {
        val order = mainApi.alipayOrder(req)
        // The Alipay side is a plugin of its own module, found by name.
        val plugin = Class.forName("com.welsalia.alipay.AlipayPlugin").newInstance() as IAliPayPlugin
        // The plugin call runs on the IO dispatcher, off the caller's thread.
        val result = withContext(Dispatchers.IO) { plugin.aliPay(activity, order.orderInfo ?: "") }
        if (!result.first) {
            // A plugin failure is returned as it came, without asking the server.
            return result
        }
        return paidOrNot(mainApi.queryAlipayOrderStatus(req.packetSha, order.outTradeNo ?: ""))
    }

    /**
     * An unpaid order answers with CODE_UNPAID and "订单未支付".
     */
    private fun paidOrNot(paid: Boolean): Pair<Boolean, Pair<Int, String>?> =
        if (paid) true to null else false to (CODE_UNPAID to "订单未支付")
}
