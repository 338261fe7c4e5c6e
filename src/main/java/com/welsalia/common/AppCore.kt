package com.welsalia.common

import android.app.Activity
import android.content.Context
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.User
import com.welsalia.common.module.update.UpdateDialog
import com.welsalia.common.net.MainApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * The account state the pages read.
 */
object AppCore {

    fun getUser(context: Context): User? = AhzySpHelper.getUser(context)

    fun isLoggedIn(context: Context): Boolean = AhzySpHelper.getToken(context) != null

    /**
     * Asks the server for the newest version and shows the [UpdateDialog] when it is newer than
     * this one; nothing when it isn't or the server can't be reached. Nothing in the library says
     * what [alwaysShowDialog] changes, so both values behave alike.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun checkUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        val app = activity.application as AhzyApplication
        val info = try {
            KoinJavaComponent.get<MainApi>(MainApi::class.java)
                .queryUpdateInfo(app.getPacketSha(), AhzyLib.getUmengChannel(app))
        } catch (e: Exception) {
            Timber.w(e, "queryUpdateInfo")
            return
        }
        val versionCode = info.versionCode ?: 0
        if (versionCode > app.getVersionCode()) {
            withContext(Dispatchers.Main) {
                UpdateDialog(activity, info.content ?: "", versionCode, info.forceUpdate == true,
                    downloadUrl = info.downloadUrl).show()
            }
        }
    }
}
