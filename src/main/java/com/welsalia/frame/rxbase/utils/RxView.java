/*
 * Gives several views the same click callback by passing whichever view was tapped to one Action1.
 */
package com.welsalia.frame.rxbase.utils;

import android.view.View;

/**
 * 给多个控件设置同一个点击回调
 */
public class RxView {

    private RxView() {
    }

    public static void setOnClickListeners(Action1<View> action, View... views) {
        for (View view : views) {
            view.setOnClickListener(action::onClick);
        }
    }

    public interface Action1<T> {
        void onClick(T t);
    }
}
