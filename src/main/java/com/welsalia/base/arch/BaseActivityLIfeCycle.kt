/*
 * Tracks whether the app is in the foreground from activity pause and resume callbacks, and
 * reports changes to subclasses through onForeground and onBackground. A pause schedules a check
 * 500 ms later. A resume inside that window cancels the check, so switching between activities is
 * not reported as going to the background.
 */
package com.welsalia.base.arch

import android.app.Activity
import android.os.Handler

import com.welsalia.base.EmptyActivityLifecycleCallbacks

@Suppress("PropertyName")
abstract class BaseActivityLIfeCycle : EmptyActivityLifecycleCallbacks() {
    var mCurrActivity: Activity? = null

    private val TAG = "Foreground"
    private val CHECK_DELAY: Long = 500
    private val handler = Handler()
    private var foreground = false
    private var paused = true
    private var check: Runnable? = null

    override fun onActivityPaused(activity: Activity) {
        paused = true
        check?.let {
            handler.removeCallbacks(it)
        }
        // When the check runs, an app still marked foreground and paused is reported as
        // backgrounded once. In any other state, onForeground is called.
        check = Runnable {
            if (foreground && paused) {
                foreground = false
                onBackground(activity)
            } else {
                onForeground(activity)
            }
        }.also { check ->
            handler.postDelayed(check, CHECK_DELAY)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mCurrActivity = activity
        // Only the first resume after the app has been in the background calls onForeground.
        if (!foreground) {
            onForeground(activity)
        }
        paused = false
        foreground = true
        check?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * 程序在后台
     */
    abstract fun onBackground(activity: Activity)

    /**
     * 程序回到前台
     */
    abstract fun onForeground(activity: Activity)
}
