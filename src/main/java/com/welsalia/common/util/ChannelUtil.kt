package com.welsalia.common.util

import android.content.Context

/**
 * The agreement pages of the channel the build is published to. Only the huawei channel's pages
 * are known (the app names the same ones in its Config); other channels get those too.
 */
object ChannelUtil {

    private const val NEWS = "http://203.0.113.10:8080/#/news"

    /**
     * The context is not read; the returned address is the same for every build.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getUserUrl(context: Context): String = "$NEWS/user_agreement/huawei/69"

    @Suppress("UNUSED_PARAMETER")
    fun getPrivacyUrl(context: Context): String = "$NEWS/privacy_policy/huawei/67"
}
