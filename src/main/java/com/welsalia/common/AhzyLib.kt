package com.welsalia.common

import android.app.Activity
import android.app.Application
import android.content.Context
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.User
import com.welsalia.common.net.MainApi
import com.welsalia.common.net.NetConfig
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Entry of the account library: goods, user, session and update, served by [MainApi].
 */
object AhzyLib {

    private val mainApi: MainApi
        get() = KoinJavaComponent.get(MainApi::class.java)

    private val app: Application
        get() = KoinJavaComponent.get(Application::class.java)

    /**
     * Goods of a group, for a user not logged in; null when the server can't be reached.
     */
    suspend fun getGoodListWithOutToken(groupId: String): List<GoodInfo>? = try {
        mainApi.getGoodListWithOutToken(groupId)
    } catch (e: Exception) {
        Timber.w(e, "getGoodListWithOutToken")
        null
    }

    /**
     * Fetches the logged-in user and stores it. Throws what the request throws (an HttpException
     * 401/403 when the session is no longer valid).
     */
    suspend fun queryUserInfo(context: Context): User {
        val user = mainApi.getUserInfo() ?: throw IllegalStateException("no user info")
        AhzySpHelper.setUser(context, user)
        return user
    }

    /**
     * Ends the session on the server if it can be reached, and always locally.
     */
    suspend fun logout() {
        try {
            mainApi.logout()
        } catch (e: Exception) {
            Timber.w(e, "logout")
        }
        AhzySpHelper.clear(app)
        NetConfig.COMMON_HEADERS[NetConfig.HEADER_AUTHORIZATION] = null
    }

    suspend fun checkAppUpdate(activity: Activity, alwaysShowDialog: Boolean) {
        AppCore.checkUpdate(activity, alwaysShowDialog)
    }

    /**
     * Whether the server has a newer version than this one; false when it can't be reached.
     */
    suspend fun isNeedTipUpdate(): Boolean = try {
        val ahzyApp = app as AhzyApplication
        val info = mainApi.queryUpdateInfo(ahzyApp.getPacketSha(), getUmengChannel(ahzyApp))
        (info.versionCode ?: 0) > ahzyApp.getVersionCode()
    } catch (e: Exception) {
        Timber.w(e, "isNeedTipUpdate")
        false
    }

    /**
     * The channel the build was published to: the UMENG_CHANNEL meta-data of the manifest.
     */
    fun getUmengChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""
}
