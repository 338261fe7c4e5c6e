/*
 * Lets the user type a search term and opens the results in WebViewActivity. Tapping the search
 * button reads the text and trims it. An empty result shows a toast and stops. Otherwise the
 * keyword is URL-encoded and appended to the prefix stored in App config under
 * "main_mid_bottom_tab", and the result is sent as the "link" extra with the title "搜索". The click
 * handler reads edit_search_text, which initView fills in.
 */
package com.mellavel.screencap.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.utils.Utils;

public class SearchFragment extends BaseFragment {
    //搜索内容
    private EditText edit_search_text;
    private TextView tv_search;

    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        edit_search_text = view.findViewById(R.id.edit_search_text);
        tv_search = view.findViewById(R.id.tv_search);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        RxView.setOnClickListeners(new RxView.Action1<View>() {
            @Override
            public void onClick(View view) {
                // The handler checks the id even though it is attached only to tv_search.
                if (view.getId() == R.id.tv_search) {
                    // Trimming makes input of only spaces count as empty, so "   " triggers the
                    // toast instead of a search.
                    String keyword = edit_search_text.getText().toString().trim();
                    if (Utils.isEmpty(keyword)) {
                        ToastUtil.show(mContext, "搜索内容不能为空!~");
                        return;
                    }
                    // WebViewActivity receives two extras: "title" and "link".
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", "搜索");
                    // The encoded keyword is appended to the configured prefix, e.g. prefix
                    // "…?q=" plus "cat".
                    intent.putExtra("link", App.getInstance().getExtraVoInfo("main_mid_bottom_tab") + Uri.encode(keyword));
                    startActivity(intent);
                }
            }
        }, tv_search);
    }
}
