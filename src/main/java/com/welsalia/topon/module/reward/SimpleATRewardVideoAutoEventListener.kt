/*
 * Gives each rewarded-video event callback an empty body, so a subclass overrides only the events
 * it needs; RewardAdHelper passes its optional instance of this type to each show call.
 */
package com.welsalia.topon.module.reward

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener

open class SimpleATRewardVideoAutoEventListener : ATRewardVideoAutoEventListener() {
    override fun onRewardedVideoAdPlayStart(p0: ATAdInfo?) {}

    override fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: ATAdInfo?) {}

    override fun onRewardedVideoAdPlayEnd(p0: ATAdInfo?) {}

    override fun onRewardedVideoAdPlayClicked(p0: ATAdInfo?) {}

    override fun onRewardedVideoAdClosed(p0: ATAdInfo?) {}

    override fun onReward(p0: ATAdInfo?) {}
}
