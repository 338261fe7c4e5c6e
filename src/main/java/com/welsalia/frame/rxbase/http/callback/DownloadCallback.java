/*
 * Callbacks that report one download: onStart hands over its Disposable, then progress updates,
 * then the finished File or an error message.
 */
package com.welsalia.frame.rxbase.http.callback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

/**
 * @Description: [下载回调]
 */
public interface DownloadCallback {

    void onStart(Disposable disposable);

    void onProgress(long done, long total, int progress);

    void onFinish(File file);

    void onError(String errMessage);

}
