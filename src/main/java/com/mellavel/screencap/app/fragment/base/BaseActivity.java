package com.mellavel.screencap.app.fragment.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's own full-screen pages (the guide): the frame's activity (views injected from
 * its {@code @ContentView}), with the page's views set up in {@link #initViews} before initData.
 */
public abstract class BaseActivity extends com.welsalia.frame.base.BaseActivity {

    protected Activity activity;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Set before initViews, so subclasses can already use activity there.
        activity = this;
        initViews(savedInstanceState);
    }

    protected abstract void initViews(Bundle onSaveInstanceState);
}
