package com.welsalia.common.util

import android.app.Application
import com.welsalia.common.AppCore
import org.koin.java.KoinJavaComponent

/**
 * Switches of the app read from the server's options ([AdOptionUtil]).
 */
object RemoteConfigHelper {

    /**
     * Membership is sold only once the app is published (not while in review).
     */
    fun isVipEnabled(): Boolean = AdOptionUtil.appIsOnline()

    /**
     * Whether the guide ends on the membership page: membership is sold and the user isn't a
     * member yet.
     */
    fun shouldShowVip(): Boolean = isVipEnabled() &&
            AppCore.getUser(KoinJavaComponent.get(Application::class.java))?.mStatus != true
}
