/*
 * Ad helpers read this state so that ads are shown only while the page is in the foreground.
 */
package com.welsalia.topon.module.common

/**
 * 页面状态
 */
interface PageStateProvider {
    val pageState: PageState
}
