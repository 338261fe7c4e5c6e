package com.welsalia.topon.module.reward

import android.app.Activity
import com.welsalia.topon.TopOnLib
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener
import timber.log.Timber

/**
 * 激励广告帮助类
 */
class RewardAdHelper(private val mActivity: Activity,
                     private val mPageStateProvider: PageStateProvider,
                     private val mATRewardVideoAutoEventListener: SimpleATRewardVideoAutoEventListener? = null) {

    /**
     * Placements this helper has registered with the auto-load manager; release() removes exactly
     * these, so other pages' placements are left alone.
     */
    private val mAutoLoadRewardAdPlacementIdSet: MutableSet<String> = mutableSetOf()
    /**
     * Set only when autoShow found no ready ad, so the next auto-load callback shows it; cleared
     * after that id's load so later refills never pop up an ad unasked.
     */
    private var mNeedShow: Boolean = false

    // 最近一次 autoShow 请求的广告id及其监听
    private var mShowPlacementId: String? = null
    private var mLoadListener: ATRewardVideoAutoLoadListener? = null

    /**
     * 自动加载并且展示激励广告
     */
    fun autoShow(placementId: String, listener: ATRewardVideoAutoLoadListener? = null) {
        mLoadListener = listener
        // The manager is initialised once per helper, on the first placement; later placements are
        // added rather than re-initialised, and events go to the latest call's listener.
        if (mAutoLoadRewardAdPlacementIdSet.isEmpty()) {
            mAutoLoadRewardAdPlacementIdSet.add(placementId)
            ATRewardVideoAutoAd.init(mActivity, arrayOf(placementId), object : ATRewardVideoAutoLoadListener() {
                override fun onRewardVideoAutoLoadFail(p0: String?, p1: AdError?) {
                    Timber.d("onRewardVideoAutoLoadFail, p0: $p0, p1: ${p1?.fullErrorInfo}")
                    mLoadListener?.onRewardVideoAutoLoadFail(p0, p1)
                }

                override fun onRewardVideoAutoLoaded(p0: String?) {
                    Timber.d("onRewardVideoAutoLoaded, p0: $p0")
                    // Only the load of the requested id shows it. Showing is skipped while the
                    // page is not in the foreground, but the pending request is still dropped.
                    if (p0 == mShowPlacementId) {
                        if (mNeedShow && mPageStateProvider.pageState == PageState.FOREGROUND) {
                            ATRewardVideoAutoAd.show(mActivity, p0, mATRewardVideoAutoEventListener)
                            TopOnLib.adShow(TopOnLib.AdType.REWARD)
                        }
                        mNeedShow = false
                    }
                    mLoadListener?.onRewardVideoAutoLoaded(p0)
                }
            })
        }
        // After the first call this adds a new placement once; duplicates are ignored, so repeated
        // autoShow calls are cheap.
        if (!mAutoLoadRewardAdPlacementIdSet.contains(placementId)) {
            mAutoLoadRewardAdPlacementIdSet.add(placementId)
            ATRewardVideoAutoAd.addPlacementId(placementId)
        }
        // A ready ad is shown immediately; otherwise the show is deferred to the next
        // onRewardVideoAutoLoaded.
        mShowPlacementId = placementId
        mNeedShow = !ATRewardVideoAutoAd.isAdReady(placementId)
        if (!mNeedShow) {
            // "cache" marks a load served from an already-ready ad instead of a fresh load.
            listener?.onRewardVideoAutoLoaded("cache")
            ATRewardVideoAutoAd.show(mActivity, placementId, mATRewardVideoAutoEventListener)
            TopOnLib.adShow(TopOnLib.AdType.REWARD)
        }
    }

    fun removeAutoShow(placementId: String) {
        mAutoLoadRewardAdPlacementIdSet.remove(placementId)
        ATRewardVideoAutoAd.removePlacementId(placementId)
    }

    /**
     * 释放激励广告的资源，一般在所在的页面销毁时调用
     */
    fun release() {
        mAutoLoadRewardAdPlacementIdSet.forEach {
            ATRewardVideoAutoAd.removePlacementId(it)
        }
        mAutoLoadRewardAdPlacementIdSet.clear()
    }

    /**
     * Does nothing; showing goes through autoShow.
     */
    fun show() {}
}
