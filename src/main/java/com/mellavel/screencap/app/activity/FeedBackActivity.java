/*
 * Collects a feedback text and an optional phone number from two input fields and posts them, with
 * app, channel, version and device details, to a feedback endpoint. The framework calls initEvent
 * to wire the header's back button, and the tv_submit click handler does the rest: it validates
 * the input, sets up the global base URL and response cache, refreshes the API server, then
 * subscribes to the request through addDisposable. Success clears the text, shows a thank-you
 * toast and closes the screen, while an error shows the message passed to onError.
 */
package com.mellavel.screencap.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.utils.CommonUtils;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.base.BaseObserver;
import com.welsalia.frame.common.GlobalConstant;
import com.welsalia.frame.http.HttpResult;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.utils.Utils;
import com.welsalia.frame.view.HeaderLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import ren.yale.android.retrofitcachelibrx2.RetrofitCache;

/**
 * 意见反馈
 *
 */
@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.edit_feedback_cont)
    EditText edit_feedback_cont;
    @ViewInject(R.id.edit_phone)
    EditText edit_phone;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(new HeaderLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                FeedBackActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Event(R.id.tv_submit)
    private void submitFeedBack(View view){
        // Both inputs are trimmed, so content made only of whitespace counts as empty and is
        // rejected below.
        String content=edit_feedback_cont.getText().toString().trim();
        String phone=edit_phone.getText().toString().trim();
        // All values go into one map; it is logged as JSON and later becomes the request body
        // unchanged.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", getPackageName());
        paramMap.put("channel", Utils.getChannel());
        paramMap.put("content", content);
        paramMap.put("deviceNumber",CommonUtils.getDeviceId());
        paramMap.put("mjVersion", Utils.getVersionCode());
        paramMap.put("phone", phone);
        Log.e("TAG", "param:" + new Gson().toJson(paramMap));

        // The checks run after the map is built, so invalid input returns before any network setup
        // or request.
        if(Utils.isEmpty(content)){
            ToastUtil.show(mContext, R.mipmap.ic_download_failure,"提交反馈内容不能为空");
            return;
        }
        // The phone number is optional: only a non-empty value is checked with isPhoneNumber, and
        // an empty one is sent as an empty string.
        if(Utils.isNotEmpty(phone)){
            boolean resultPhone=Utils.isPhoneNumber(phone);
            if(!resultPhone){
            ToastUtil.show(mContext, R.mipmap.ic_download_failure,"请输入正确的手机号");
             return;
            }
        }

        // The base URL and cache defaults (10 seconds) are set on every submit, before
        // updateApiServer, and apiServer is used only after that call.
        GlobalConstant.init("http://203.0.113.1:9018/");
        RetrofitCache.getInstance().init(mContext).setDefaultTimeUnit(TimeUnit.SECONDS).setDefaultTime(10);
        //设置缓存过滤器
        RetrofitCache.getInstance().setCacheInterceptorListener((request, response) -> false);

        updateApiServer();

        // On success the content field is cleared before finish(), and on error the screen stays
        // open so the user can retry.
        addDisposable(apiServer.feedback(Utils.getRequestBody(paramMap)), new BaseObserver<HttpResult>(null, false) {
            @Override
            public void onSuccess(HttpResult result) {
                edit_feedback_cont.setText("");
                ToastUtil.show(mContext, R.mipmap.ic_download_failure,"提交成功,感谢您的意见！");
                FeedBackActivity.this.finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.show(mContext, R.mipmap.ic_download_failure,msg);
            }
        });
    }
}
