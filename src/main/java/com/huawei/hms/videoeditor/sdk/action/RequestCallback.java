package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.HttpException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.ParameterException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

/**
 * Callback for a Request2; failures are split into overloads by exception type, so the overload
 * picked depends on the static type of the exception passed in.
 */
public interface RequestCallback {

    void onSuccess(Request2 request);

    void onFailure(Request2 request, ParameterException exception);

    void onFailure(Request2 request, HttpException exception);

    void onFailure(Request2 request, IOException exception);

    void onFailure(Request2 request, Exception exception);

    void onFailure(Request2 request, Throwable exception);

    void onFailure(Request2 request, SocketTimeoutException exception);

    void onFailure(Request2 request, SSLProtocolException exception);

    void onCancel(Request2 request);
}
