package com.welsalia.common

import android.app.Application

/**
 * Base of the app's Application: the values the account library reads of the app, and the
 * start-up that runs once the user has accepted the privacy policy.
 */
abstract class AhzyApplication : Application() {

    abstract fun getTopOnAppId(): String

    /**
     * The packet SHA and version code go with the ad-option, update and order requests.
     */
    abstract fun getPacketSha(): String

    abstract fun isDebug(): Boolean

    abstract fun getVersionCode(): Int

    override fun onCreate() {
        super.onCreate()
        init()
    }

    /**
     * Runs at every process start, before any screen.
     */
    open fun init() {
    }

    /**
     * Runs [block] after the user has accepted the privacy policy.
     */
    open fun afterAgreePolicy(block: () -> Unit) {
        // Runs at once, on the caller's thread; this base records no acceptance.
        block()
    }
}
