/*
 * Behaves like WXEntryActivity: once base creation finishes, it hands itself to WechatUtil.create.
 */
package com.mellavel.screencap.app.wxapi

import android.app.Activity
import android.os.Bundle

import com.welsalia.wechatloginpay.WechatUtil

/**
 * 微信的页面
 *
 */
class WXPayEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatUtil.create(this)
    }
}
