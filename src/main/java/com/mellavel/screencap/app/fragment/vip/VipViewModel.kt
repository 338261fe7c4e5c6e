package com.mellavel.screencap.app.fragment.vip

import android.app.Application
import android.os.Bundle

import com.mellavel.screencap.app.activity.MemberDetailActivity
import com.welsalia.common.module.mine.vip.AhzyVipViewModel

class VipViewModel(app: Application, bundle: Bundle) : AhzyVipViewModel(app) {
    /**
     * A missing key defaults to false, so a normal entry only closes the page on header click.
     */
    val guide = bundle.getBoolean("guide", false)

    /**
     * The channel's goods group, as on the other VIP page.
     */
    override fun getGoodsGroupId(): String = MemberDetailActivity.getGoodsGroupId(getApplication())
}
