package com.welsalia.common

import android.app.Activity
import android.content.Context
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.update.UpdateDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The account state the pages read.
 */
object AppCore {

    fun getUser(context: Context): User? = AhzySpHelper.getUser(context)

    /**
     * A stored token means logged in, but getUser can still be null if no user was stored.
     */
    fun isLoggedIn(context: Context): Boolean = AhzySpHelper.getToken(context) != null

    /**
     * Asks the server for the newest version and shows the [UpdateDialog] when it is newer than
     * this one; nothing when it isn't or the server can't be reached. Nothing in the library says
     * what [alwaysShowDialog] changes, so both values behave alike.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun checkUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        val info = AhzyLib.newerUpdateInfo() ?: return
        // The dialog is built on the main thread, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            // No content gives "", no version gives 0, and only an explicit true forces the
            // update.
            UpdateDialog(activity, info.content ?: "", info.versionCode ?: 0, info.forceUpdate == true,
                downloadUrl = info.downloadUrl).show()
        }
    }
}
