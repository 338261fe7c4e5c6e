package com.welsalia.common.data.bean

/**
 * The server's ad and review options of this app (`getAdOptionInfo`).
 * @param appStatus "AUDITING" while the app is in review, "ONLINE" once published
 */
data class AdOptionInfo(
    val appStatus: String? = null,
    val adOpList: List<AdOption>? = null,
    val adExtraVos: List<AdExtraVo>? = null
) {
    /**
     * Switches of one ad operation: "1" shows it, per state of the app and of the user.
     */
    data class AdOption(
        val operation: String? = null,
        val auditStatus: String? = null,
        val memberStatus: String? = null,
        val onlineStatus: String? = null,
        val numValue: Int? = null
    )

    /**
     * An extra value by key, e.g. a URL.
     */
    data class AdExtraVo(
        val adSource: String? = null,
        val adUrl: String? = null
    )
}
