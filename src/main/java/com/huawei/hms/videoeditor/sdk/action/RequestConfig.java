/*
 * Holds request settings with getters: a charset, a retry count of 1, deprecated connect and read
 * timeouts, and optional extra integer values.
 */
package com.huawei.hms.videoeditor.sdk.action;


import java.util.concurrent.TimeUnit;

/**
 * Request config
 *
 */
public class RequestConfig {
    /**
     * 15 seconds in milliseconds, 15000.
     */
    private static final int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(15);

    private int retryCount = 1;

    @Deprecated
    private int connectTimeout = DEFAULT_TIMEOUT;

    /**
     * Initializers run in declaration order, so this copies the connect timeout already set,
     * 15000.
     */
    @Deprecated
    private int readTimeout = connectTimeout;

    private String charset = "UTF-8";

    private int[] extraValues;

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
    }

    @Deprecated
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int[] getExtraValues() {
        // Never returns null: an unset array yields a new empty one, otherwise a clone, so callers
        // cannot alter the stored values.
        return extraValues == null ? new int[] {} : extraValues.clone();
    }

    @Deprecated
    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

}
