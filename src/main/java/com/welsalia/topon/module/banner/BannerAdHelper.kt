/*
 * Creates ad SDK banner views inside a caller-supplied container for one activity and logs each
 * banner callback before forwarding it to an optional listener. It keeps every view it creates so
 * release can detach and destroy them all at once. Each show call builds and loads a new banner
 * view rather than reusing an earlier one. The list is only emptied by release.
 */
package com.welsalia.topon.module.banner

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welsalia.topon.TopOnLib
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import timber.log.Timber

class BannerAdHelper(
    private val mActivity: Activity
) {

    private val mBannerViewList: MutableList<ATBannerView> = mutableListOf()

    fun show(
        adContainer: FrameLayout,
        placementId: String,
        height: Int? = null,
        width: Int? = null,
        simpleATBannerListener: SimpleATBannerListener? = null
    ) {
        val bannerView = ATBannerView(mActivity)
        // Width falls back to the screen width in pixels, and height falls back to a fifth of that
        // width, e.g. a width of 1080 gives a height of 216.
        val keyWidth = width ?: mActivity.resources.displayMetrics.widthPixels
        bannerView.setLocalExtra(
            mapOf(
                "key_width" to keyWidth,
                "key_height" to (height ?: keyWidth / 5)
            )
        )
        bannerView.setPlacementId(placementId)
        bannerView.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                Timber.d("onBannerLoaded")
                simpleATBannerListener?.onBannerLoaded()
            }

            override fun onBannerFailed(p0: AdError?) {
                Timber.d("onBannerFailed, p0: ${p0?.fullErrorInfo}")
                simpleATBannerListener?.onBannerFailed(p0)
            }

            override fun onBannerClicked(p0: ATAdInfo?) {
                Timber.d("onBannerClicked, p0: $p0")
                simpleATBannerListener?.onBannerClicked(p0)
            }

            override fun onBannerShow(p0: ATAdInfo?) {
                Timber.d("onBannerShow, p0: $p0")
                simpleATBannerListener?.onBannerShow(p0)
                // Besides notifying the listener, each shown banner is reported through
                // TopOnLib.adShow with the banner type.
                TopOnLib.adShow(TopOnLib.AdType.BANNER)
            }

            override fun onBannerClose(p0: ATAdInfo?) {
                Timber.d("onBannerClose, p0: $p0")
                simpleATBannerListener?.onBannerClose(p0)
            }

            override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
                Timber.d("onBannerAutoRefreshed, p0: $p0")
                simpleATBannerListener?.onBannerAutoRefreshed(p0)
            }

            override fun onBannerAutoRefreshFail(p0: AdError?) {
                Timber.d("onBannerAutoRefreshFail, p0: ${p0?.fullErrorInfo}")
                simpleATBannerListener?.onBannerAutoRefreshFail(p0)
            }
        })
        adContainer.addView(bannerView)
        bannerView.loadAd()
        // The view is tracked so release can tear it down; the list grows with every show call
        // until release runs.
        mBannerViewList.add(bannerView)
    }

    fun release() {
        for (bannerView in mBannerViewList) {
            // The view is removed from whatever parent currently holds it, which may not be the
            // original container, before it is destroyed; the cast assumes that parent is a
            // ViewGroup.
            bannerView.parent?.let {
                (it as ViewGroup).removeView(bannerView)
            }
            bannerView.destroy()
        }
        mBannerViewList.clear()
    }
}
