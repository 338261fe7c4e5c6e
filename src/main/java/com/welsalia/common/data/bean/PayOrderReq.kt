package com.welsalia.common.data.bean

/**
 * A new order of one member product (`weChatOrder`, `alipayOrder`).
 * @param goodId the product ([GoodInfo.id])
 * @param price the price the page showed ([GoodInfo.realPrice])
 */
data class PayOrderReq(
    val goodId: String?,
    val price: Double,
    val packetSha: String,
    val channel: String
)
