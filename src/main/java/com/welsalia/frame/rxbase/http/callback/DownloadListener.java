/*
 * A single callback that receives the raw OkHttp ResponseBody when a download response starts.
 */
package com.welsalia.frame.rxbase.http.callback;

import okhttp3.ResponseBody;

/**
 * @Description： [下载监听回调]
 */
public interface DownloadListener {
    void onStart(ResponseBody responseBody);
}
