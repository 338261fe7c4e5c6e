/*
 * Sends one HTTP request and takes the response object it works with as a parameter; transport
 * failures surface as IOException.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpRequest;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.TransportResponse;

import java.io.IOException;

public interface HttpSender {
    void send(HttpRequest request, TransportResponse response) throws IOException;
}
