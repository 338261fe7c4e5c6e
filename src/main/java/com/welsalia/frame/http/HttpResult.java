/*
 * Generic envelope for a server response: a typed payload in data, plus the result bean holding
 * the status part.
 */
package com.welsalia.frame.http;

public class HttpResult<T> {

    /**
     * data : []
     * result : {"code":200,"msg":"success"}
     */

    private T data;
    private com.welsalia.frame.http.ResultBean result;

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public com.welsalia.frame.http.ResultBean getResult() {
        return result;
    }

    public void setResult(com.welsalia.frame.http.ResultBean result) {
        this.result = result;
    }
}
