package com.welsalia.common.net

import com.welsalia.frame.common.GlobalConstant
import java.net.URI

/**
 * Address of the account server (the same host as the frame's GlobalConstant.BASE_URL), or the
 * one the setting [GlobalConstant.SERVER_URL_PROPERTY] names.
 */
object Url {
    /**
     * URI.getPort is -1 when the address names no port, and API_PORT would then be "-1".
     */
    private val server = URI(GlobalConstant.serverUrl("http://203.0.113.10:9018/"))
    val API_SCHEMA: String = server.scheme
    val API_DOMAIN: String = server.host
    val API_PORT = server.port.toString()
}
