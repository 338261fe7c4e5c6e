package com.welsalia.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Opens a page that is a fragment: [FragmentHostActivity] shows it, with the bundle as its
 * arguments. `create` takes the Activity, Fragment or Context to start from.
 */
class PageStarter private constructor(private val context: Context) {

    private var bundle: Bundle? = null

    fun withBundle(bundle: Bundle): PageStarter {
        this.bundle = bundle
        return this
    }

    /**
     * Only the class name travels. The host rebuilds the fragment with the fragment factory, which
     * needs a public no-argument constructor.
     */
    fun startFragment(fragmentClass: Class<out Fragment>) {
        val intent = Intent(context, FragmentHostActivity::class.java)
            .putExtra(FragmentHostActivity.EXTRA_FRAGMENT, fragmentClass.name)
        bundle?.let { intent.putExtra(FragmentHostActivity.EXTRA_BUNDLE, it) }
        // Starting from a Context that isn't an Activity needs NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        /**
         * Lets Java callers write PageStarter.create(...).
         */
        @JvmStatic
        fun create(any: Any): PageStarter = PageStarter(
            when (any) {
                is Fragment -> any.requireContext()
                is Context -> any
                else -> throw IllegalArgumentException("cannot start a page from $any")
            }
        )
    }
}
