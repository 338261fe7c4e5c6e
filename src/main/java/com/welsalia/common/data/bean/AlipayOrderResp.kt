package com.welsalia.common.data.bean

/**
 * An Alipay order the server created (`alipayOrder`).
 * @param orderInfo the signed order string the Alipay SDK takes
 * @param outTradeNo the order number (`queryAlipayOrderStatus`)
 */
data class AlipayOrderResp(
    val orderInfo: String? = null,
    val outTradeNo: String? = null
)
