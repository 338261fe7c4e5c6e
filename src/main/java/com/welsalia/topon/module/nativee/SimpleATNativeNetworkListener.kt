/*
 * Supplies empty load-success and load-failure callbacks; an instance can be passed as
 * NativeAdHelper.show's listener.
 */
package com.welsalia.topon.module.nativee

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNativeNetworkListener

/**
 * 空实现，子类只需覆写需要的回调
 */
open class SimpleATNativeNetworkListener : ATNativeNetworkListener {

    override fun onNativeAdLoaded() {
    }

    override fun onNativeAdLoadFail(p0: AdError?) {
    }

}
