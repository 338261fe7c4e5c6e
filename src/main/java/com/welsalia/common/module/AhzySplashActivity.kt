/*
 * Shows the privacy policy dialog on first run, then either runs the base class's splash ad flow
 * or ends the splash at once, and supplies a custom skip button for that ad. onCreate reads the
 * hot-launch flag that hotLaunch puts in the intent, and showSplashAd branches on that flag and
 * the stored agreement. The skip button is built lazily and handed to the ad SDK through
 * mSkipInfo. Its listener updates the countdown text and adds the button to splashAdContainer only
 * when the SDK supports a custom skip view.
 */
package com.welsalia.common.module

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welsalia.base.util.IntentStarter
import com.welsalia.common.AhzyApplication
import com.welsalia.common.R
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.module.policy.PrivacyPolicyDialog
import com.welsalia.common.util.AdOptionUtil
import com.welsalia.topon.module.splash.TopOnSplashAdActivity
import com.anythink.splashad.api.ATSplashSkipAdListener
import com.anythink.splashad.api.ATSplashSkipInfo
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import timber.log.Timber

abstract class AhzySplashActivity : TopOnSplashAdActivity() {
    private var mIsHotLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the flag is already set if the base class's onCreate leads
        // into showSplashAd.
        this.mIsHotLaunch = intent.getBooleanExtra(HOT_LAUNCH, false)
        super.onCreate(savedInstanceState)
    }

    override fun showSplashAd() {
        // Three cases: with no stored agreement the dialog comes first; an agreed hot launch goes
        // straight to the ad; an agreed cold launch waits on afterAgreePolicy and the ad switch.
        if (!AhzySpHelper.isAgreement(this)) {
            PrivacyPolicyDialog(this) {
                // Agreement is saved first, so the next launch takes one of the other two branches
                // instead of showing the dialog again.
                AhzySpHelper.setAgreement(this)
                (application as AhzyApplication).afterAgreePolicy {
                    // When the splash_ad switch is off, onSplashClosed ends the splash instead of
                    // calling the base ad flow.
                    if (AdOptionUtil.adIsShow("splash_ad")) {
                        super.showSplashAd()
                    } else {
                        onSplashClosed()
                    }
                }
            }.show()
        } else if (mIsHotLaunch) {
            // A hot launch skips both afterAgreePolicy and the splash_ad switch check.
            super.showSplashAd()
        } else {
            (application as AhzyApplication).afterAgreePolicy {
                if (AdOptionUtil.adIsShow("splash_ad")) {
                    super.showSplashAd()
                } else {
                    onSplashClosed()
                }
            }
        }
    }

    companion object {
        private const val HOT_LAUNCH = "hot_launch"

        /**
         * Starts the given splash class with the hot_launch extra set to true, which onCreate
         * turns into mIsHotLaunch.
         */
        fun hotLaunch(activity: Activity, splashActivityClass: Class<AhzySplashActivity>) {
            IntentStarter.create(activity)
                .withData(HOT_LAUNCH, true)
                .startActivity(splashActivityClass)
        }
    }

    /**
     * 设置超时时间为10秒
     */
    override fun getTimeout(): Int {
        return 10 * 1000
    }

    fun isHotLaunch(): Boolean {
        return mIsHotLaunch
    }

    private val mSkipView by lazy {
        QMUIRoundButton(this).apply {
            val dp10 = QMUIDisplayHelper.dp2px(this@AhzySplashActivity, 10)
            val dp4 = QMUIDisplayHelper.dp2px(this@AhzySplashActivity, 4)
            // FrameLayout params can carry gravity END, which puts the button at the top right;
            // any other container gets margin params with no gravity.
            layoutParams = if (this@AhzySplashActivity.findViewById<View>(R.id.splashAdContainer) is FrameLayout) {
                // With dp10 = 10dp the button is 60dp by 32dp, with a top margin of 40dp.
                FrameLayout.LayoutParams(dp10 * 6, (dp10 * 3.2).toInt()).apply {
                    topMargin = dp4 * 10
                    leftMargin = dp10
                    rightMargin = dp10
                    gravity = Gravity.END
                }
            } else {
                ViewGroup.MarginLayoutParams(dp10 * 6, (dp10 * 3.2).toInt()).apply {
                    topMargin = dp4 * 10
                    leftMargin = dp10
                    rightMargin = dp10
                }
            }
            gravity = Gravity.CENTER
            // 纯色背景
            setBgData(ColorStateList.valueOf(Color.parseColor("#30000000")))
            // 圆角随高度自适应
            (background as QMUIRoundButtonDrawable).setIsRadiusAdjustBounds(true)
            // 文字大小
            textSize = 10f
            // 文字颜色
            setTextColor(Color.WHITE)
            // 文字内容
            text = "跳过 5"
        }
    }

    override val mSkipInfo by lazy {
        ATSplashSkipInfo(mSkipView, object : ATSplashSkipAdListener {
            override fun onAdTick(duration: Long, remainder: Long) {
                Timber.d("onAdTick, duration: $duration, remainder: $remainder")
                // remainder is read as milliseconds and truncated, e.g. 4500 / 1000 = 4 gives "跳过
                // 4"; at zero or below the button is hidden.
                if (remainder > 0) {
                    mSkipView.text = "跳过 ${(remainder / 1000).toInt()}"
                } else {
                    mSkipView.visibility = View.GONE
                }
            }

            // 是否可以自定义SkipView
            override fun isSupportCustomSkipView(isSupport: Boolean) {
                Timber.d("isSupportCustomSkipView, isSupport: $isSupport")
                // When custom skip views are not supported, the button is never added to the
                // container, so its text updates never appear on screen.
                if (isSupport) {
                    (findViewById<View>(R.id.splashAdContainer) as ViewGroup).addView(mSkipView)
                }
            }
        })
    }
}
