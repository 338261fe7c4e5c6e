/*
 * Wraps one splash-ad placement. show() either displays a ready ad in the given container or
 * starts a load, and the internal listener then displays the loaded ad if the page is in the
 * foreground. Two flags tie these steps together: mNeedShowAd says whether a finished load should
 * be displayed, and mNeedLoadNext says whether one more ad should be fetched afterwards as a
 * spare. loadNext() fetches that spare with display turned off. Every SDK event is logged and
 * forwarded to the optional caller listener.
 */
package com.welsalia.topon.module.splash

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.ViewGroup
import android.view.WindowManager
import com.welsalia.topon.TopOnLib
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.anythink.splashad.api.ATSplashSkipInfo
import timber.log.Timber

/**
 * 开屏广告帮助类
 */
class SplashAdHelper(private val mActivity: Activity,
                     private val mPageStateProvider: PageStateProvider,
                     mDefaultConfig: String,
                     mPlacementId: String,
                     mScenarioId: String? = null,
                     mTimeout: Int = 5000,
                     listener: SimpleATSplashAdListener? = null,
                     /**
                      * 这个不为空的话就表示显示跳过按钮
                      */
                     private val mSkipInfo: ATSplashSkipInfo? = null) {

    /**
     * Set by each show() call and cleared by loadNext(), so at most one spare load follows each
     * show call.
     */
    private var mNeedLoadNext: Boolean = false
    /**
     * Whether the next successful load should be displayed; loadNext() clears it so the spare ad
     * stays cached until the next show().
     */
    private var mNeedShowAd: Boolean = false

    private val mAtSplashAdListener = object : ATSplashAdListener {
        override fun onAdLoaded(p0: Boolean) {
            Timber.d("onAdLoaded, isTimeout: $p0")
            // A load reported as past the timeout returns early: nothing is shown or forwarded,
            // and no spare load is queued.
            if (p0) {
                return
            }
            if (mPageStateProvider.pageState == PageState.FOREGROUND) {
                if (mSplashAd.isAdReady && mNeedShowAd) {
                    mSkipInfo?.let {
                        mSplashAd.show(mActivity, mAdContainer, it)
                    } ?: let {
                        mSplashAd.show(mActivity, mAdContainer)
                    }
                }
                listener?.onAdLoaded(false)
            } else {
                listener?.onAdDismiss(null, null)
            }
            loadNext()
        }

        override fun onAdLoadTimeout() {
            Timber.d("onAdLoadTimeout")
            listener?.onAdLoadTimeout()
        }

        override fun onNoAdError(p0: AdError?) {
            Timber.d("onNoAdError, p0: ${p0?.fullErrorInfo}")
            // A failed load still starts the spare load when one was requested.
            loadNext()
            listener?.onNoAdError(p0)
        }

        override fun onAdShow(p0: ATAdInfo?) {
            Timber.d("onAdShow, p0: $p0")
            listener?.onAdShow(p0)
            TopOnLib.adShow(TopOnLib.AdType.SPLASH)
        }

        override fun onAdClick(p0: ATAdInfo?) {
            Timber.d("onAdClick, p0: $p0")
            listener?.onAdClick(p0)
        }

        override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
            Timber.d("onAdDismiss, p0: $p0, p1: $p1")
            listener?.onAdDismiss(p0, p1)
        }

    }

    private val mSplashAd: ATSplashAd = ATSplashAd(mActivity, mPlacementId, mAtSplashAdListener, mTimeout, mDefaultConfig)

    private var mAdContainer: ViewGroup? = null

    init {
        ATSplashAd.entryAdScenario(mPlacementId, mScenarioId)
        //创建对象后就把它变为true
        mNeedShowAd = true
    }

    /**
     * @param needLoadNext: 展示开屏广告后，是否需要加载一条备用广告，以便下次使用
     * @param width: 开屏的宽度
     * @param height ：开屏的高度。宽度、高度不传递的话，使用屏幕的宽度、高度
     */
    fun show(adContainer: ViewGroup, needLoadNext: Boolean = false, width: Int? = null, height: Int? = null) {
        mAdContainer = adContainer
        // When no size is passed, the width is the screen width and the height is the real display
        // height, which includes the system bars.
        val realWidth = width ?: mActivity.resources.displayMetrics.widthPixels
        val realHeight = height ?: run {
            val wm = mActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            wm.defaultDisplay.getRealSize(point)
            point.y
        }
        val localExtra = mapOf(
                "key_width" to realWidth,
                "key_height" to realHeight
        )
        mSplashAd.setLocalExtra(localExtra)
        mNeedLoadNext = needLoadNext
        // If an ad is ready, it is shown at once and then a spare is fetched if one was requested;
        // otherwise a load starts and onAdLoaded shows the ad.
        if (mSplashAd.isAdReady) {
            mSkipInfo?.let {
                mSplashAd.show(mActivity, adContainer, it)
            } ?: let {
                mSplashAd.show(mActivity, adContainer)
            }
            loadNext()
        } else {
            mSplashAd.loadAd()
            //如果没有准备好,前面会去加载,所以需要显示
            mNeedShowAd = true
        }
    }

    private fun loadNext() {
        if (mNeedLoadNext) {
            mNeedLoadNext = false
            mNeedShowAd = false
            mSplashAd.loadAd()
        }
    }

    /**
     * 释放开屏广告的资源，一般在所在的页面销毁时调用
     */
    fun release() {
        // Clears the ad, download and source-status listeners; the ad object and both flags keep
        // their values.
        mSplashAd.setAdListener(null)
        mSplashAd.setAdDownloadListener(null)
        mSplashAd.setAdSourceStatusListener(null)
    }
}
