/*
 * Adds a fixed set of headers to every OkHttp request. The Builder collects key-value pairs in
 * insertion order, build passes that same map to the interceptor, and intercept copies each pair
 * onto a rebuilt request before passing it on down the chain.
 */
package com.welsalia.frame.rxbase.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上公共请求头
 */
public class HttpAddHeaderInterceptor implements Interceptor {

    private final Map<String, String> headerParams;

    private HttpAddHeaderInterceptor(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : headerParams.entrySet()) {
            // header replaces any value the request already had under that name, so these pairs
            // win over headers the caller set.
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {

        private final Map<String, String> headerParams = new LinkedHashMap<>();

        public Builder addHeaderParams(String key, String value) {
            headerParams.put(key, value);
            return this;
        }

        public HttpAddHeaderInterceptor build() {
            return new HttpAddHeaderInterceptor(headerParams);
        }
    }
}
