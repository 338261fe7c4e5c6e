package com.welsalia.common

import android.app.Activity
import android.content.Context
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.User

/**
 * The account state the pages read.
 */
object AppCore {

    fun getUser(context: Context): User? = AhzySpHelper.getUser(context)

    fun isLoggedIn(context: Context): Boolean = AhzySpHelper.getToken(context) != null

    /**
     * Shows the update dialog when the server has a newer version, or always when [alwaysShowDialog];
     * the dialog (UpdateDialog) joins the build with the update job, until then this does nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun checkUpdate(activity: Activity, alwaysShowDialog: Boolean) {
    }
}
