/*
 * Unchecked error for network requests that keeps an optional numeric code beside the message.
 */
package com.welsalia.frame.http;

/**
 * 网络请求异常：服务端返回的错误码和信息，或本地错误的描述
 */
public class BaseException extends RuntimeException {

    /**
     * Stays 0 when a constructor without a code is used.
     */
    private int errorCode;

    public BaseException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public BaseException(String errorMsg) {
        super(errorMsg);
    }

    public BaseException(String errorMsg, Throwable cause) {
        super(errorMsg, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
