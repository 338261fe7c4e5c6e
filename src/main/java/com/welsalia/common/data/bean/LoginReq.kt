package com.welsalia.common.data.bean

/**
 * A login with a third party: the channel ([LoginChannel] name) and the code it gave.
 */
data class LoginReq(val loginType: String, val code: String)
