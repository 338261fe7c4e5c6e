package com.welsalia.common.net

/**
 * Address of the account server (the same host as the frame's GlobalConstant.BASE_URL).
 */
object Url {
    const val API_SCHEMA = "http"
    const val API_DOMAIN = "203.0.113.10"
    const val API_PORT = "9018"
}
