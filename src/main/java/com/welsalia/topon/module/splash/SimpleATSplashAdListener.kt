/*
 * Supplies empty default bodies for every splash-ad callback, so an implementer overrides only the
 * events it needs; SplashAdHelper forwards its SDK callbacks to an optional instance of this.
 */
package com.welsalia.topon.module.splash

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

interface SimpleATSplashAdListener : ATSplashAdListener {
    override fun onAdLoaded(p0: Boolean) {}

    override fun onAdLoadTimeout() {}

    override fun onNoAdError(p0: AdError?) {}

    override fun onAdShow(p0: ATAdInfo?) {}

    override fun onAdClick(p0: ATAdInfo?) {}

    override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {}
}
