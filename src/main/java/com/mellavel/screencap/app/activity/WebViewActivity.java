package com.mellavel.screencap.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.view.HeaderLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows a web page in the app: the agreements, the search results. Extras: "title", "link".
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // getStringExtra returns null when the starter put no "title" extra.
        header_layout.setMidText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initEvent() {
        // The back arrow closes the page; it does not step back through the web history.
        header_layout.setOnLeftImageViewClickListener(this::finish);
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
