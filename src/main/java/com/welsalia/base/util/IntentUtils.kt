package com.welsalia.base.util

import android.app.Activity

/**
 * Ends a page started for a result.
 */
object IntentUtils {

    fun success(activity: Activity) {
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    fun fail(activity: Activity) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
