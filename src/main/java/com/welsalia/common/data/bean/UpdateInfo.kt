package com.welsalia.common.data.bean

/**
 * The newest version of the app on the server (`queryUpdateInfo`).
 */
data class UpdateInfo(
    val versionCode: Int? = null,
    val content: String? = null,
    val forceUpdate: Boolean? = null,
    val downloadUrl: String? = null
)
