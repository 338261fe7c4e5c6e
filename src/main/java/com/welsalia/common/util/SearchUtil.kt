/*
 * Opens a search web page for a query. The URL is the search_ad_platform extra value, used only
 * when that operation's ad is shown, and {searchTxt} in it is replaced by the query.
 */
package com.welsalia.common.util

import android.text.TextUtils
import com.welsalia.common.module.web.WebPageFragment
import timber.log.Timber

class SearchUtil {
    fun gotoSearchWeb(any: Any, info: String, title: String = "搜索"){
        val url = getUrl()
        if(url.isNullOrEmpty()){
            return
        }
        val newUrl = appendSearch(url, info)
        Timber.i("append url:$newUrl")
        if(TextUtils.isEmpty(newUrl)){
            return
        }
        // A failed launch is logged and not rethrown.
        try {
            WebPageFragment.start(any, newUrl, title)
        }catch (e: Throwable){
            Timber.e("start failed:$e")
        }
    }

    /**
     * A URL without {searchTxt} is returned unchanged, so the query is dropped and not appended.
     */
    private fun appendSearch(url: String, info: String): String {
        return if(url.contains(SEARCH_TXT)){
            url.replace(SEARCH_TXT, info)
        }else{
            return url
        }
    }

    private fun getUrl():String?{
        if(!AdOptionUtil.adIsShow(SEARCH_AD_PLATFORM)){
            return null
        }
        return AdOptionUtil.extraValue(SEARCH_AD_PLATFORM)
    }
    companion object{
        private const val SEARCH_AD_PLATFORM = "search_ad_platform"
        private const val SEARCH_TXT = "{searchTxt}"
    }
}
