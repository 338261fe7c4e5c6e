package com.welsalia.common.module.mine

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.common.AhzyLib
import com.welsalia.common.AppCore
import com.welsalia.common.data.bean.StoreType
import com.welsalia.common.data.bean.User
import com.welsalia.common.util.AdOptionUtil
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * State of the 【我的】 page: the user (null when logged out), whether the app is published, and
 * whether a newer version exists.
 */
open class AhzyMineViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The stored user at creation; null when logged out.
     */
    val oUser = MutableLiveData<User>(AppCore.getUser(app))

    /**
     * Read from the stored server options at creation; refresh reads it again.
     */
    val appIsOnline = MutableLiveData(AdOptionUtil.appIsOnline())

    private val oHasNewVersion = MutableLiveData(false)

    fun hasNewVersion(): LiveData<Boolean> = oHasNewVersion

    /**
     * The contact address, from the server's options (extra "contact_email"); empty until they
     * are loaded.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getContactEmail(storeType: StoreType): String = AdOptionUtil.extraValue("contact_email") ?: ""

    /**
     * Shows the stored state at once, then what the server says; when it can't be reached the
     * stored state stays, when it refuses the session (401/403) the page is logged out.
     */
    open fun refresh() {
        val app = getApplication<Application>()
        // The stored state is set first, so the page never waits on the network.
        oUser.value = AppCore.getUser(app)
        appIsOnline.value = AdOptionUtil.appIsOnline()
        // When logged out, no server query is made and oUser stays as stored.
        if (AppCore.isLoggedIn(app)) {
            launch {
                try {
                    oUser.value = AhzyLib.queryUserInfo(app)
                } catch (e: Exception) {
                    // A failure is logged, not rethrown, so the page keeps working.
                    Timber.w(e, "queryUserInfo")
                    // logged out when the server ended the session (401/403)
                    oUser.value = AppCore.getUser(app)
                }
            }
        }
        // The version check runs whether or not a user is logged in.
        launch {
            oHasNewVersion.value = AhzyLib.isNeedTipUpdate()
        }
    }
}
