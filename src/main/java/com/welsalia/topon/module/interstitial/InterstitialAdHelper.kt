package com.welsalia.topon.module.interstitial

import android.app.Activity
import com.welsalia.topon.TopOnLib
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoAd
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener
import timber.log.Timber

/**
 * 插屏广告助手
 */
class InterstitialAdHelper(
    private val mActivity: Activity,
    private val mPageStateProvider: PageStateProvider,
    private val mATInterstitialAutoEventListener: SimpleATInterstitialAutoEventListener? = null
) {

    // 是否加载成功后显示广告
    private var mNeedShow = false

    // 最近一次 autoShow 请求的广告id及其监听
    private var mShowPlacementId: String? = null
    private var mLoadListener: ATInterstitialAutoLoadListener? = null

    // 已加入自动加载的广告id
    private val mAutoLoadInterstitialAdPlacementIdSet: MutableSet<String> = mutableSetOf()

    /**
     * 展示广告
     * @param placementId 广告id
     * @param csjImageWidth  穿山甲广告图片宽度
     * @param mATInterstitialAutoLoadListener  监听
     */
    fun autoShow(
        placementId: String,
        csjImageWidth: Int? = null,
        mATInterstitialAutoLoadListener: ATInterstitialAutoLoadListener? = null
    ) {
        if (csjImageWidth != null) {
            // The width is stored per placement before init or addPlacementId, so it is already
            // set when the first auto-load request for the id is made.
            ATInterstitialAutoAd.setLocalExtra(
                placementId,
                mapOf("key_width" to csjImageWidth)
            )
        }

        mLoadListener = mATInterstitialAutoLoadListener
        // 首次使用时初始化自动加载
        if (mAutoLoadInterstitialAdPlacementIdSet.isEmpty()) {
            // init runs only while the set is empty, so the listener built here serves every later
            // id and passes its events to the latest call's listener; after release empties the
            // set, the next call runs init again.
            mAutoLoadInterstitialAdPlacementIdSet.add(placementId)
            ATInterstitialAutoAd.init(
                mActivity,
                arrayOf(placementId),
                object : ATInterstitialAutoLoadListener {

                    override fun onInterstitialAutoLoaded(p0: String?) {
                        Timber.d("onInterstitialAutoLoaded, p0: $p0")
                        // Only the load of the requested id shows it. If that load finishes while
                        // the page is not in the foreground it is not shown, and the flag is reset
                        // anyway, so a later load never shows the ad without a new autoShow call.
                        if (p0 == mShowPlacementId) {
                            if (mNeedShow && mPageStateProvider.pageState == PageState.FOREGROUND) {
                                ATInterstitialAutoAd.show(mActivity, p0, mATInterstitialAutoEventListener)
                                TopOnLib.adShow(TopOnLib.AdType.INTERSTITIAL)
                            }
                            mNeedShow = false
                        }

                        mLoadListener?.onInterstitialAutoLoaded(p0)
                    }

                    override fun onInterstitialAutoLoadFail(p0: String?, p1: AdError?) {
                        Timber.d("onInterstitialAutoLoadFail, p0: $p0, p1: ${p1?.fullErrorInfo}")

                        mLoadListener?.onInterstitialAutoLoadFail(p0, p1)
                    }
                })

        }

        // 添加广告id到自动加载池
        if (!mAutoLoadInterstitialAdPlacementIdSet.contains(placementId)) {
            mAutoLoadInterstitialAdPlacementIdSet.add(placementId)
            ATInterstitialAutoAd.addPlacementId(placementId)
        }

        // Flag a deferred show when nothing is cached yet, so the next auto-load callback shows
        // the ad instead; a ready ad is shown at once and the flag is cleared.
        mShowPlacementId = placementId
        mNeedShow = !ATInterstitialAutoAd.isAdReady(placementId)
        if (!mNeedShow) {
            // The "cache" argument tells the caller the ad came from an already loaded ad rather
            // than a fresh load.
            mATInterstitialAutoLoadListener?.onInterstitialAutoLoaded("cache")
            ATInterstitialAutoAd.show(mActivity, placementId, mATInterstitialAutoEventListener)
            TopOnLib.adShow(TopOnLib.AdType.INTERSTITIAL)
        }

    }

    // 移除广告
    fun removeAutoShow(placementId: String) {
        mAutoLoadInterstitialAdPlacementIdSet.remove(placementId)
        ATInterstitialAutoAd.removePlacementId(placementId)
    }

    /**
     * Takes every id out of auto-loading and empties the set.
     */
    fun release() {
        mAutoLoadInterstitialAdPlacementIdSet.forEach {
            ATInterstitialAutoAd.removePlacementId(it)
        }
        mAutoLoadInterstitialAdPlacementIdSet.clear()
    }

    fun show() {
    }

}
