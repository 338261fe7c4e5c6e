/*
 * Declares the QQ login contract: init takes an app id, qQLogin answers through its callback, and
 * the hosting activity passes its activity results on to bindActivityResult.
 */
package com.welsalia.common.plugin

import android.app.Activity
import android.content.Intent
import com.welsalia.common.data.bean.QqLoginInfoBean

interface IQqLoginPlugin {
    /**
     * 初始化
     */
    fun init(appId: String)

    /**
     * QQ登录
     *
     * @param callback 登录回调, isSuccess:是否登录成功，qqInfo:登录信息，code:错误码,错误信息
     */
    fun qQLogin(
        activity: Activity,
        callback: (isSuccess: Boolean?, qqInfo: QqLoginInfoBean?, code: Int?, error: Throwable?) -> Unit
    )

    /**
     * 绑定回调
     */
    fun bindActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
