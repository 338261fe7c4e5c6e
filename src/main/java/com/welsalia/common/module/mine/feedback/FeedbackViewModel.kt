/*
 * Checks the feedback text, then in one executeWithPageState block sends it to mainApi with app,
 * channel, device and version details and the optional contact, and uploads statistics. A toast
 * reports the outcome, and on success the action set through setViewModelAction is notified.
 */
package com.welsalia.common.module.mine.feedback

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.ktx.longToast
import com.welsalia.base.ktx.toast
import com.welsalia.base.util.DevicesIdUtils
import com.welsalia.common.AhzyApplication
import com.welsalia.common.AhzyLib
import com.welsalia.common.data.bean.Feedback
import com.welsalia.common.module.base.AhzyViewModel
import com.welsalia.common.net.MainApi
import com.welsalia.statistics.StatisticsLib

class FeedbackViewModel constructor(
    app: Application,
    val mainApi: MainApi,
) : AhzyViewModel(app) {

    // 反馈内容
    val oContent = MutableLiveData("")

    // 联系方式
    val oPhone = MutableLiveData("")

    fun onClickSubmit(view: View) {
        val content = oContent.value
        // Null or empty content stops here with a toast and no request; whitespace-only text still
        // passes.
        if (content.isNullOrEmpty()) {
            app.longToast("您的心思我猜不到哦，请直接吩咐吧~")
            return
        }
        executeWithPageState {
            // 1.提交数据
            mainApi.feedback(
                Feedback(
                    (app as AhzyApplication).getPacketSha(),
                    AhzyLib.getUmengChannel(app),
                    oContent.value!!,
                    DevicesIdUtils.getDeviceId(app),
                    (app as AhzyApplication).getVersionCode(),
                    oPhone.value
                )
            )

            // 2.统计数据上传
            StatisticsLib.uploadAll()
        }.onSuccess {
            app.toast("提交成功，感谢您的反馈")
            // With no action set, nothing beyond the toast happens.
            mViewModelAction?.onSubmitSuccess()
        }.onError {
            app.longToast("提交失败，请稍后再试")
        }
    }

    /**
     * Only one action is held; each call to setViewModelAction replaces the previous one.
     */
    private var mViewModelAction: ViewModelAction? = null

    fun setViewModelAction(action: ViewModelAction) {
        this.mViewModelAction = action
    }

    interface ViewModelAction {
        fun onSubmitSuccess()
    }
}
