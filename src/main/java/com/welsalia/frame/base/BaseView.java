/*
 * Callbacks that BaseObserver uses to report errors and toggle a loading indicator.
 */
package com.welsalia.frame.base;

import com.welsalia.frame.http.ResultBean;

public interface BaseView {

    void onErrorCode(ResultBean codeBean);

    void showLoading();

    void hideLoading();

}
