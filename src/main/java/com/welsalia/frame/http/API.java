/*
 * Retrofit interface: feedback posts a caller-built request body and emits the parsed HttpResult.
 */
package com.welsalia.frame.http;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface API {

    // 意见反馈
    @POST("/api/app_opinion_feedback/app")
    Observable<HttpResult> feedback(@Body RequestBody body);

}
