package com.welsalia.frame.rxbase.http.core;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseApi {
    /**
     * 下载文件
     * @param range 断点区间
     * @param fileUrl 下载请求地址
     * @return 返回请求包裹，通过流的方式
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Header("Range") String range, @Url String fileUrl);
}
