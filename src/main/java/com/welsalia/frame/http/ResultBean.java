/*
 * Immutable pair of the server's result code and message, set only through the constructor.
 */
package com.welsalia.frame.http;

/**
 * code : 200
 * msg : success
 */
public class ResultBean {

    private int code;
    private String msg;

    public ResultBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
