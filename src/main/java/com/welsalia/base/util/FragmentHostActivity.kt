package com.welsalia.base.util

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The activity of a page that is a fragment ([PageStarter]): the fragment named by
 * [EXTRA_FRAGMENT] fills it, with [EXTRA_BUNDLE] as its arguments.
 */
class FragmentHostActivity : FragmentActivity() {

    companion object {
        const val EXTRA_FRAGMENT = "fragment"
        const val EXTRA_BUNDLE = "bundle"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            // The fragment class name is required: !! throws when the extra is missing.
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            // Null when no bundle was passed; the fragment then has no arguments.
            fragment.arguments = intent.getBundleExtra(EXTRA_BUNDLE)
            // android.R.id.content is the window's content frame, so no layout file is needed.
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
