package com.welsalia.common.data.bean

/**
 * A member product of a goods group (`getGoodList`).
 */
data class GoodInfo(
    val id: String? = null,
    val name: String? = null,
    val realPrice: Double = 0.0,
    val originalPrice: Double? = null,
    val selectedSwitch: Boolean? = false,
    val angleCopy: String? = null,
    /** seconds of the limited-time offer */
    val limitTime: Long = 0
)
