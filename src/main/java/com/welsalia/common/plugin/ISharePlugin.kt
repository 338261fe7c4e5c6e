/*
 * Declares the sharing contract for WeChat and QQ: init takes the app id and secret of both, each
 * share method sends one kind of content (web page, image, music or video), and release takes the
 * activity. Every share call takes showPanel, an optional sharePlatform and an optional
 * ShareListener, which reports each event for a named platform.
 */
package com.welsalia.common.plugin

import android.app.Activity
import android.content.Context

interface ISharePlugin {

    /**
     * 初始化
     */
    fun init(
        context: Context,
        wechatAppId: String,
        wechatAppSecret: String,
        qqAppId: String,
        qqAppSecret: String
    )

    /**
     * 释放
     */
    fun release(activity: Activity)

    /**
     * H5分享
     */
    fun shareH5(
        activity: Activity,
        url: String,
        title: String,
        desc: String,
        thumbImage: Any? = null,
        showPanel: Boolean = true,
        sharePlatform: SharePlatform? = null,
        shareListener: ShareListener? = null
    )

    /**
     * 图片分享
     */
    fun shareImage(
        activity: Activity,
        image: Any,
        title: String? = null,
        thumbImage: Any? = null,
        showPanel: Boolean = true,
        sharePlatform: SharePlatform? = null,
        shareListener: ShareListener? = null
    )

    /**
     * 歌曲（音乐）分享
     */
    fun shareMusic(
        activity: Activity,
        musicUrl: String,
        musicJumpUrl: String,
        title: String? = null,
        desc: String? = null,
        thumbImage: Any? = null,
        showPanel: Boolean = true,
        sharePlatform: SharePlatform? = null,
        shareListener: ShareListener? = null
    )

    /**
     * 视频分享
     */
    fun shareVideo(
        activity: Activity,
        videoUrl: String,
        title: String? = null,
        desc: String? = null,
        thumbImage: Any? = null,
        showPanel: Boolean = true,
        sharePlatform: SharePlatform? = null,
        shareListener: ShareListener? = null
    )

    /**
     * 平台
     */
    enum class SharePlatform {
        // WeChat and WeChatCircle go with the WeChat id and secret given to init, and Qq and QZone
        // go with the QQ pair.
        WeChat,
        WeChatCircle,
        Qq,
        QZone
    }

    /**
     * 分享回调
     */
    interface ShareListener {
        /**
         * Each event carries the platform it belongs to, and onError also carries the cause.
         */
        fun onStart(sharePlatform: SharePlatform)
        fun onResult(sharePlatform: SharePlatform)
        fun onError(sharePlatform: SharePlatform, throwable: Throwable)
        fun onCancel(sharePlatform: SharePlatform)
    }
}
