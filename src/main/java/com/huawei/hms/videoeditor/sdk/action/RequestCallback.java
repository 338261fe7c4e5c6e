package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.HttpException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.ParameterException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

/**
 * Callback for an EventRequest; failures are split into overloads by exception type, so the overload
 * picked depends on the static type of the exception passed in.
 */
public interface RequestCallback {

    void onSuccess(EventRequest request);

    void onFailure(EventRequest request, ParameterException exception);

    void onFailure(EventRequest request, HttpException exception);

    void onFailure(EventRequest request, IOException exception);

    void onFailure(EventRequest request, Exception exception);

    void onFailure(EventRequest request, Throwable exception);

    void onFailure(EventRequest request, SocketTimeoutException exception);

    void onFailure(EventRequest request, SSLProtocolException exception);

    void onCancel(EventRequest request);
}
