/*
 * Holds ad unit identifiers as compile-time constants, one each for splash, two interstitial,
 * native and rewarded video ads.
 */
package com.mellavel.screencap.app.utils

object AdConstants {
    const val splash_ad_id = "YOUR_SPLASH_AD_ID"
    const val interstitial_ad_id_all = "YOUR_INTERSTITIAL_AD_ID_ALL"
    const val interstitial_ad_id_inter = "YOUR_INTERSTITIAL_AD_ID_INTER"
    const val native_ad_id = "YOUR_NATIVE_AD_ID"
    const val rewarded_video_ad_id = "YOUR_REWARDED_VIDEO_AD_ID"
}
