/*
 * Loads and shows rewarded video ads through the ATRewardVideoAutoAd auto-load API for one
 * activity, and forwards load and playback events to the caller's listener and to the
 * TopOnCallbackProvider callback. The first loadAd call initializes the SDK with its placement id
 * and one shared load listener; later ids are added with addPlacementId, and every id is tracked
 * in placementIds. Each loadAd call either shows an ad that is already ready or marks its id as
 * pending, so that the load listener shows it once it arrives, unless autoShow is set. Shows wait
 * until the lifecycle owner is resumed, and on ON_DESTROY every tracked id is removed from the
 * SDK.
 */
package com.welsalia.topon.module.reward

import android.app.Activity
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welsalia.topon.TopOnGlobalCallBack
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener
import callback.TopOnCallbackProvider
import kotlinx.coroutines.launch
import logger.AdLogger

/**
 * 激励广告辅助类
 * @param autoEventListener 事件回调
 * @param lifecycleOwner 生命周期所有者，一般都跟 activity 绑定，这样就不用手动 removePlacementId
 */
class RewardAdHelper2(
    private val activity: Activity,
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    autoEventListener: RewardVideoEventListener? = null
) {

    // 为 true 时加载完成后不自动展示
    private var autoShow = false
    /**
     * True from a loadAd call whose id was not ready until the load event for that id; load
     * failures leave it set.
     */
    private var loadPending = false
    // 最近一次 loadAd 请求的广告id及其监听
    private var pendingPlacementId: String? = null
    private var loadListener: ATRewardVideoAutoLoadListener? = null
    /**
     * Ids this helper has registered with the SDK; empty means the next loadAd must call init.
     */
    private val placementIds = mutableSetOf<String>()

    companion object {
        fun load(activity: ComponentActivity, placementId: String) {
            // A ComponentActivity serves as both the Activity and the LifecycleOwner; the helper
            // is not stored, and the lifecycle observer keeps a reference to it. With autoShow
            // true, neither show path runs, so this only registers and loads the id.
            RewardAdHelper2(activity, activity)
                .apply {
                    autoShow = true
                }
                .loadAd(placementId)
        }
    }

    init {
        // Removal happens on destroy, so callers don't have to remove ids themselves.
        lifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        onHostDestroy()
                    }

                    else -> {
                    }
                }
            }

        })
    }

    private fun onHostDestroy() {
        removePlacements()
    }

    private fun removePlacements() {
        // Every id passed to the SDK, through init or addPlacementId, is unregistered here.
        placementIds.forEach {
            ATRewardVideoAutoAd.removePlacementId(it)
        }
        placementIds.clear()
    }

    /**
     * 加载激励广告
     */
    fun loadAd(placementId: String, listener: ATRewardVideoAutoLoadListener? = null) {
        // init runs only while the set is empty. After removePlacements clears it, the next loadAd
        // calls init again. Load events go to the listener of the latest call.
        loadListener = listener
        if (placementIds.isEmpty()) {
            // 仅第一个 placementId 用于初始化
            placementIds.add(placementId)
            // This anonymous listener is the only load listener the helper hands to the SDK. Its
            // body reads autoShow, loadPending, pendingPlacementId and loadListener when an event
            // arrives, so it follows the latest loadAd call.
            ATRewardVideoAutoAd.init(activity, arrayOf(placementId), object : ATRewardVideoAutoLoadListener() {
                override fun onRewardVideoAutoLoadFail(placementId: String?, error: AdError?) {
                    AdLogger.instance.log("onRewardVideoAutoLoadFail, p0: ${placementId}, p1: ${error?.fullErrorInfo}")

                    // The SDK's id is forwarded as is, and loadPending is not cleared, so a later
                    // success for the pending id still shows.
                    loadListener?.onRewardVideoAutoLoadFail(placementId, error)

                    TopOnCallbackProvider.instance.callBack()?.onLoadFail(TopOnGlobalCallBack.AdType.REWARD, error)
                }

                override fun onRewardVideoAutoLoaded(id: String?) {
                    AdLogger.instance.log("onRewardVideoAutoLoaded, p0: ${id}")

                    // Only shows when a loadAd call is still waiting for this id. Later automatic
                    // reloads arrive with loadPending false and only fire the callbacks.
                    if (!autoShow && loadPending && id == pendingPlacementId) {
                        // Example: loadAd("A") with A not ready sets pending to A and loadPending
                        // to true. loaded("B") shows nothing. loaded("A") shows A and clears
                        // loadPending, so a later reload of A only fires the callbacks.
                        lifecycleOwner.lifecycleScope.launch {
                            lifecycleOwner.lifecycleScope.launchWhenResumed {
                                ATRewardVideoAutoAd.show(activity, id, eventForwarder)
                            }
                        }
                    }
                    // Cleared on the requested id's load event, so one loadAd call triggers at
                    // most one show from this callback.
                    if (id == pendingPlacementId) {
                        loadPending = false
                    }

                    loadListener?.onRewardVideoAutoLoaded(id)

                    // The global callback gets the top ad info for this id, or null if
                    // checkAdStatus returns null.
                    TopOnCallbackProvider.instance.callBack()?.onLoaded(TopOnGlobalCallBack.AdType.REWARD, ATRewardVideoAutoAd.checkAdStatus(id)?.atTopAdInfo)
                }
            })
        }
        // add after init
        if (!placementIds.contains(placementId)) {
            placementIds.add(placementId)
            // Because the first id was already added in the init branch, it skips this step.
            ATRewardVideoAutoAd.addPlacementId(placementId)
        }

        pendingPlacementId = placementId
        // The ready check happens at call time, so a cached ad is shown without waiting for a load
        // event.
        loadPending = !ATRewardVideoAutoAd.isAdReady(placementId)
        // The cached path reports the literal "cache" instead of the id to the listener passed
        // here. It does not call the global onLoaded callback.
        if (!loadPending) {
            // 有缓存，直接置为加载完成，先回调，再展示
            listener?.onRewardVideoAutoLoaded("cache")

            if (!autoShow) {
                lifecycleOwner.lifecycleScope.launch {
                    // launchWhenResumed delays the show until the owner is at least RESUMED;
                    // lifecycleScope cancels the block if the owner is destroyed first.
                    lifecycleOwner.lifecycleScope.launchWhenResumed {
                        ATRewardVideoAutoAd.show(activity, placementId, eventForwarder)
                    }
                }
            }
        }
    }

    private fun getAutoListener(): RewardVideoEventListener? {
        return null
    }

    /**
     * Every playback event goes to the helper's listener and then to the global callback, tagged
     * as REWARD where the callback takes a type.
     */
    class AdEventForwarder(private val helper: RewardAdHelper2) : ATRewardVideoAutoEventListener() {
        override fun onReward(adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onReward(adInfo)

            TopOnCallbackProvider.instance.callBack()?.onReward(adInfo)
        }

        override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onRewardedVideoAdClosed(adInfo)

            TopOnCallbackProvider.instance.callBack()?.onClose(TopOnGlobalCallBack.AdType.REWARD, adInfo)
        }

        override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onRewardedVideoAdPlayClicked(adInfo)

            TopOnCallbackProvider.instance.callBack()?.onClick(TopOnGlobalCallBack.AdType.REWARD, adInfo)
        }

        override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onRewardedVideoAdPlayEnd(adInfo)

            // onPlayFinished gets true here and false from onRewardedVideoAdPlayFailed, so one
            // callback covers both outcomes.
            TopOnCallbackProvider.instance.callBack()?.onPlayFinished(TopOnGlobalCallBack.AdType.REWARD, adInfo, true)
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onRewardedVideoAdPlayFailed(error, adInfo)

            TopOnCallbackProvider.instance.callBack()?.onPlayFinished(TopOnGlobalCallBack.AdType.REWARD, adInfo, false)
        }

        override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
            helper.getAutoListener()?.onRewardedVideoAdPlayStart(adInfo)

            TopOnCallbackProvider.instance.callBack()?.onPlayStart(TopOnGlobalCallBack.AdType.REWARD, adInfo)
        }
    }

    /**
     * All show calls share one forwarder. It is declared last, so it is initialized after the init
     * block, which does not use it.
     */
    private val eventForwarder = AdEventForwarder(this)
}
