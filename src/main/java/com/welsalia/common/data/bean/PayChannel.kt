package com.welsalia.common.data.bean

/**
 * The way a member product is paid.
 */
enum class PayChannel {
    /**
     * Only WEPAY picks WeChat; any other value pays with Alipay.
     */
    WEPAY, ALIPAY
}
