package com.welsalia.common.data.bean

/**
 * A WeChat order the server created (`weChatOrder`): the fields of WeChat's pay request.
 */
data class WePayOrderResp(
    val appId: String? = null,
    val partnerId: String? = null,
    val prepayId: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val packageValue: String? = null,
    val sign: String? = null
)
