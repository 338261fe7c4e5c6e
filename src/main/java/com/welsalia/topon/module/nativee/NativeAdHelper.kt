/*
 * Loads native ads for one activity, renders each into a caller's ATNativeAdView, and keeps
 * rendered ads so page lifecycle calls can reach them. show builds an ATNative whose load callback
 * renders only while the PageStateProvider reports foreground, taking the template path or the
 * caller's self-render view, then records the ad in mNativeAdList. onResume and onPause forward to
 * each recorded ad, and release destroys them and empties the list. load sends a sized request
 * with no listener and records nothing.
 */
package com.welsalia.topon.module.nativee

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.welsalia.topon.TopOnLib
import com.welsalia.topon.module.common.PageState
import com.welsalia.topon.module.common.PageStateProvider
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.NativeAd
import timber.log.Timber

/**
 * 原生广告助手
 */
class NativeAdHelper(
    private val mActivity: Activity,
    private val mPageStateProvider: PageStateProvider
) {
    /**
     * Filled only by show's load callback; a template ad leaves it when its close button is
     * clicked, and release empties it.
     */
    internal val mNativeAdList: MutableList<NativeAd> = mutableListOf()

    fun load(
        placementId: String,
        width: Int? = null,
        height: Int? = null,
    ) {
        // No listener is given and the ATNative is not kept, so nothing here reads the result or
        // adds to mNativeAdList.
        val atNative = ATNative(mActivity, placementId, null)
        // Width falls back to the screen width in pixels, and height to half of it by integer
        // division: 1080 gives 540, and 1081 also gives 540.
        val keyWidth = width ?: mActivity.resources.displayMetrics.widthPixels
        atNative.setLocalExtra(
            mapOf(
                // 默认宽为屏幕宽度，高为宽的一半
                "key_width" to keyWidth,
                "key_height" to (height
                    ?: (keyWidth / 2)),

                "tt_image_height" to 0,// 原生广告图片的期望大小
                "gdtad_height" to -2,// 	原生广告图片的期望大小
            )
        )
        atNative.makeAdRequest()
    }

    /**
     * 展示广告
     *
     * @param placementId 原生广告id
     * @param atNativeAdView 广告容器
     * @param width 期望宽度，默认为屏幕宽度
     * @param height 期望高度，默认为宽度的一半
     * @param selfRenderView 自定义广告布局
     * @param aTNativeNetworkListener 监听
     */
    fun show(
        placementId: String,
        atNativeAdView: ATNativeAdView,
        width: Int? = null,
        height: Int? = null,
        selfRenderView: View? = null,
        aTNativeNetworkListener: ATNativeNetworkListener? = null
    ) {
        // Declared before assignment so the anonymous listener can refer to atNative and read its
        // loaded ad once the callback fires.
        var atNative: ATNative? = null
        atNative = ATNative(
            mActivity,
            placementId,
            object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    Timber.d("onNativeAdLoaded")
                    // When the page is not in the foreground, nothing is rendered or recorded, and
                    // the caller gets a failure with a null error instead.
                    if (mPageStateProvider.pageState == PageState.FOREGROUND) {
                        // The caller hears of the load before rendering, even when nativeAd turns
                        // out to be null.
                        aTNativeNetworkListener?.onNativeAdLoaded()

                        val nativeAd = atNative?.nativeAd
                        if (nativeAd != null) {

                            // Template ads render with no self-render view and get a close
                            // handler; other ads render only when selfRenderView is given.
                            if (nativeAd.isNativeExpress) { // 模板广告
                                nativeAd.setDislikeCallbackListener(object :
                                    ATNativeDislikeListener() {
                                    override fun onAdCloseButtonClick(
                                        view: ATNativeAdView?,
                                        p1: ATAdInfo?
                                    ) {
                                        (view?.parent as? ViewGroup)?.removeView(view)
                                        // A closed template ad is destroyed and leaves the list, so
                                        // later lifecycle calls no longer reach it.
                                        mNativeAdList.remove(nativeAd)
                                        nativeAd.destory()
                                    }
                                })
                                nativeAd.renderAdContainer(atNativeAdView, null)

                                // The show is counted only on a path that rendered the ad.
                                TopOnLib.adShow(TopOnLib.AdType.NATIVE)
                            } else if (selfRenderView != null) { // 自定义布局
                                nativeAd.renderAdContainer(atNativeAdView, selfRenderView)

                                TopOnLib.adShow(TopOnLib.AdType.NATIVE)
                            }

                            // Runs for every non-null ad, including a non-template ad without
                            // selfRenderView that was never rendered, and that ad is still
                            // recorded.
                            nativeAd.prepare(atNativeAdView, ATNativePrepareExInfo())
                            mNativeAdList.add(nativeAd)
                        }
                    } else {
                        aTNativeNetworkListener?.onNativeAdLoadFail(null)

                    }
                }

                // Unlike the background case, this passes the network's error through.
                override fun onNativeAdLoadFail(p0: AdError?) {
                    Timber.d("onNativeAdLoadFail, p0: ${p0?.fullErrorInfo}")
                    aTNativeNetworkListener?.onNativeAdLoadFail(p0)
                }
            }
        )

        // Same sizing rule as load: screen width, with half the width as height.
        val keyWidth = width ?: mActivity.resources.displayMetrics.widthPixels
        atNative.setLocalExtra(
            mapOf(
                "key_width" to keyWidth,
                "key_height" to (height
                    ?: (keyWidth / 2)),
                "tt_image_height" to 0,// 原生广告图片的期望大小
                "gdtad_height" to -2,// 	原生广告图片的期望大小
            )
        )
        // The extras are set first so that this request uses them.
        atNative.makeAdRequest()
    }

    // 页面可见时恢复广告
    fun onResume() {
        // Does nothing when no ads are recorded.
        mNativeAdList.forEach {
            it.onResume()
        }
    }

    // 页面不可见或不可交互时暂停广告
    fun onPause() {
        mNativeAdList.forEach {
            it.onPause()
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Each ad is destroyed and then the list is cleared, so a later release or lifecycle call
        // touches none of them while show can still add new ones.
        mNativeAdList.forEach {
            it.destory()
        }
        mNativeAdList.clear()
    }

}
