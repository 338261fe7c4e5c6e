/*
 * Gives empty bodies for all six interstitial show-event callbacks, so a subclass overrides only
 * the ones it needs; InterstitialAdHelper passes it to each show call.
 */
package com.welsalia.topon.module.interstitial

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialAutoEventListener

/**
 * Open, with a no-argument constructor, so it can be subclassed or created as an anonymous object.
 */
open class SimpleATInterstitialAutoEventListener() : ATInterstitialAutoEventListener() {

    override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdClose(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdVideoError(p0: AdError?) {

    }

    override fun onInterstitialAdClicked(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdShow(p0: ATAdInfo?) {

    }


}
