/*
 * Extends the shared mine-page view model with a vip flag, read once from
 * RemoteConfigHelper.isVipEnabled() when the view model is built.
 */
package com.mellavel.screencap.app.fragment

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.welsalia.common.module.mine.AhzyMineViewModel
import com.welsalia.common.util.RemoteConfigHelper

class MineViewModel(app: Application) : AhzyMineViewModel(app) {
    /**
     * Nothing in this class sets the value again, so the flag reflects the config as it was at
     * construction.
     */
    private val vipLiveData = MutableLiveData(RemoteConfigHelper.isVipEnabled())
    val vip: MutableLiveData<Boolean> get() = vipLiveData
}
