package com.welsalia.common.data.bean

/**
 * The signed-in user as the server returns it (`getUserInfo`).
 * @param mStatus whether the user is a member
 * @param expireTime the end of the membership, as the server formats it
 */
data class User(
    val nickName: String? = null,
    val avatarUrl: String? = null,
    val expireTime: String? = null,
    val mStatus: Boolean = false
)
