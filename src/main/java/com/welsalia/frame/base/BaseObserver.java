/*
 * Observer base for requests started through addDisposable. It shows a loading indicator on start
 * when asked to, and hands each value to onSuccess. Any error becomes a BaseException whose
 * message depends on the exception type. That error goes to the BaseView as a ResultBean when a
 * view was given; only when there is no view does the subclass's onError(code, msg) run.
 */
package com.welsalia.frame.base;

import com.welsalia.frame.http.BaseException;
import com.welsalia.frame.http.ResultBean;
import com.google.gson.JsonParseException;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;
import org.xutils.common.util.LogUtil;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {

    protected BaseView view;
    /**
     * False unless the two-argument constructor sets it; while false, no loading calls reach the
     * view.
     */
    private boolean isShowDialog;

    protected BaseObserver(BaseView view) {
        this.view = view;
    }

    protected BaseObserver(BaseView view, boolean isShowDialog) {
        this.view = view;
        this.isShowDialog = isShowDialog;
    }

    @Override
    protected void onStart() {
        // Runs once on subscription, before any value arrives.
        if(view != null && isShowDialog)view.showLoading();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden on error as well as on completion, because a stream that fails never
        // reaches onComplete.
        if(view != null && isShowDialog)view.hideLoading();
        BaseException baseException;
        if (e != null) {
            String msg = e.getMessage();
            boolean isBaseException = e instanceof BaseException;
            LogUtil.e("HttpException 111>error:"+msg+"  >"+isBaseException);
            // Order matters here: a BaseException passes through unchanged, and
            // SocketTimeoutException, a subclass of InterruptedIOException, lands in the timeout
            // branch.
            if (isBaseException) {
                baseException = (BaseException) e;
                LogUtil.e("HttpException 222>error:"+baseException.getErrorCode() +"  >"+baseException.getErrorMsg()+">"+view);
            } else if (e instanceof HttpException) {
                baseException = new BaseException("网络问题", e);
            } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
                baseException = new BaseException("连接错误", e);
            } else if (e instanceof InterruptedIOException) {
                baseException = new BaseException("连接超时", e);
            } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                baseException = new BaseException("解析数据失败", e);
            } else {
                baseException = new BaseException("未知错误", e);
            }
        } else {
            baseException = new BaseException("未知错误");
        }
        if(view != null) {
            view.onErrorCode(new ResultBean(baseException.getErrorCode(), baseException.getErrorMsg()));
        } else {
            LogUtil.e("HttpException 3333>error:"+baseException.getErrorCode() +"  >"+baseException.getErrorMsg());
            onError(baseException.getErrorCode(), baseException.getErrorMsg());
        }
    }

    @Override
    public void onComplete() {
        if(view != null && isShowDialog)view.hideLoading();
    }

    public abstract void onSuccess(T t);

    public abstract void onError(int code, String msg);
}
