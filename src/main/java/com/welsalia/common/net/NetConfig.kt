/*
 * Holds header names and response codes shared by the networking classes, plus the mutable
 * common-header map that AhzyHeaderParamsInterceptor reads on each request; Authorization starts
 * null, so it is omitted until set.
 */
package com.welsalia.common.net

object NetConfig {
    const val HEADER_AUTHORIZATION = "Authorization"

    /**
     * 应用ID
     */
    const val HEADER_APP_ID = "appId"

    /**
     * 时间戳
     */
    const val HEADER_TIMESTAMP = "timeStamp"

    /**
     * 加密内容
     */
    const val HEADER_CONTENT = "content"

    const val RESPONSE_CODE_SUCCESS = 200 //成功返回码
    const val RESPONSE_CODE_UNKNOWN_ERROR = 404 //未知错误

    var COMMON_HEADERS: MutableMap<String, Any?> = mutableMapOf(
        HEADER_AUTHORIZATION to null
    )
}
