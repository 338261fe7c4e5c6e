package com.welsalia.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Starts an activity from [any] (a Fragment, an Activity or a Context) with extras, flags and a
 * request code; with a request code the result comes back to the fragment or activity.
 */
class IntentStarter private constructor(private val any: Any) {

    private val intent = Intent()
    private var requestCode: Int? = null

    companion object {
        fun create(any: Any) = IntentStarter(any)
    }

    fun withData(key: String, value: List<String>): IntentStarter {
        // The list is copied into an ArrayList, the list type this extra accepts.
        intent.putStringArrayListExtra(key, ArrayList(value))
        return this
    }

    fun withRequestCode(requestCode: Int): IntentStarter {
        this.requestCode = requestCode
        return this
    }

    fun withFlag(flag: Int): IntentStarter {
        intent.addFlags(flag)
        return this
    }

    fun startActivity(cls: Class<*>) {
        // Copied into a local val so the null check smart-casts.
        val code = requestCode
        // An Activity is also a Context, so it is matched first. A plain Context ignores the
        // request code.
        when (any) {
            is Fragment -> {
                // requireContext throws when the fragment isn't attached.
                intent.setClass(any.requireContext(), cls)
                // Started through the fragment so its onActivityResult gets the result.
                if (code != null) any.startActivityForResult(intent, code) else any.startActivity(intent)
            }
            is Activity -> {
                intent.setClass(any, cls)
                if (code != null) any.startActivityForResult(intent, code) else any.startActivity(intent)
            }
            is Context -> any.startActivity(intent.setClass(any, cls))
            else -> throw IllegalArgumentException("can't start an activity from $any")
        }
    }
}
