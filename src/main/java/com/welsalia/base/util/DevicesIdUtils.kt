package com.welsalia.base.util

import android.content.Context
import android.provider.Settings

/**
 * On Android 8 and later, ANDROID_ID differs per app signing key.
 */
object DevicesIdUtils {

    /**
     * This device's Android ID, "" when it has none.
     */
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
