package com.welsalia.common.data.bean

/**
 * The session the server opened: its token goes in the Authorization header.
 */
data class LoginResp(val token: String)
