/*
 * Builds one RestClient from a RequestConfig when constructed. The config's connect timeout is
 * used for connecting and its read timeout for the whole call, with one retry on connection
 * failure. getRestClient returns that same client.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

public class ClientManager {
    protected RequestConfig config;
    protected RestClient restClient;

    public ClientManager(RequestConfig requestConfig) {
        this.config = requestConfig;
        SmartLog.i("ClientManager", LogUtils.newBuilder("init, context = ").append(StorageDirs.getAppContext()).toString());
        this.restClient = new RestClient.Builder()
                .httpClient(new HttpClient.Builder().connectTimeout(this.config.getConnectTimeout()).callTimeout(this.config.getReadTimeout())
                .retryTimeOnConnectionFailure(1).build()).build();
    }

    public RestClient getRestClient() {
        return this.restClient;
    }
}
