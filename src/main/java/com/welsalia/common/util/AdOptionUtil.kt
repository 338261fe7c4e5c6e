/*
 * Answers ad and app-status queries from one shared AdOptionInfo. Until mAdOptionInfo is set,
 * every query returns false or null.
 */
package com.welsalia.common.util

import android.app.Application
import com.welsalia.common.common.AhzySpHelper
import com.welsalia.common.data.bean.AdOptionInfo
import org.koin.java.KoinJavaComponent

object AdOptionUtil {

    /**
     * This field is set from outside, and each query reads it again, so replacing it changes later
     * answers.
     */
    var mAdOptionInfo: AdOptionInfo? = null

    /**
     * 应用是否在审核中
     */
    fun appIsAuditing(): Boolean = mAdOptionInfo?.let { it.appStatus == "AUDITING" } ?: false

    /**
     * 应用是否上线
     */
    fun appIsOnline(): Boolean = mAdOptionInfo?.let { it.appStatus == "ONLINE" } ?: false

    /**
     * 广告是否显示
     */
    fun adIsShow(operation: String): Boolean = mAdOptionInfo?.adOpList?.firstOrNull {
        // Only the first entry whose operation matches counts, and no match gives false.
        it.operation == operation
    }?.let { adOptionBean ->
        if (mAdOptionInfo?.appStatus == "AUDITING") {
            // While the app is auditing, only auditStatus decides, whatever the user.
            adOptionBean.auditStatus == "1"
        } else {
            // Otherwise a stored user's mStatus picks memberStatus or onlineStatus, and with no
            // stored user onlineStatus applies. For example, memberStatus "0" with onlineStatus
            // "1" shows the ad to non-members and guests only.
            AhzySpHelper.getUser(KoinJavaComponent.inject<Application>(Application::class.java).value)?.let { user ->
                val isMember = user.mStatus
                if (isMember) adOptionBean.memberStatus == "1"
                else adOptionBean.onlineStatus == "1"
            } ?: (adOptionBean.onlineStatus == "1")
        }
    } ?: false

    /**
     * 广告数值
     */
    fun adNumValue(operation: String): Int? = mAdOptionInfo?.adOpList?.firstOrNull {
        it.operation == operation
    }?.numValue

    /**
     * 额外参数
     */
    fun extraValue(key: String): String? = mAdOptionInfo?.adExtraVos?.firstOrNull {
        it.adSource == key
    }?.adUrl

}
