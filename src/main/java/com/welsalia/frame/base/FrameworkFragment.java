/*
 * Fragment base that builds its view from getContentLayout and passes it to initView. On the first
 * onResume after each view creation, it registers with EventBus if allowed and then runs initData
 * and initEvent. onDestroyView re-arms that first-resume step and calls unbindView. onDestroy
 * unregisters and clears the context references set in onAttach.
 */
package com.welsalia.frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FrameworkFragment extends Fragment {

    public Activity mActivity;
    public Context mContext;
    private boolean isFirstLoad = true;
    protected View mContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(); // 根据子类实现获取View
        mContentView = view;
        initView(view); // 初始化控件
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset to true in onDestroyView, so a fragment whose view is rebuilt, for example when it
        // returns from the back stack, runs this block again.
        if (isFirstLoad) {
            if (isRegisterEventBus()) {
                EventBusUtils.register(this);
            }
            initData(); // 初始化数据
            initEvent();  // 初始化事件
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoad = true;
        unbindView(mContentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegistEventBus();
        mContext = null;
        mActivity = null;
    }

    /**
     * A View is used as it is, and an Integer is inflated as a layout id with no parent, so its
     * root's layout_ attributes are not applied; any other value yields null.
     */
    private View createContentView() {
        View layoutView = null;
        Object layout = getContentLayout();
        if (layout instanceof View) {
            layoutView = (View) layout;
        } else if (layout instanceof Integer) {
            layoutView = getLayoutInflater().inflate((Integer) layout, null);
        }
        if (layoutView == null) {
            new IllegalArgumentException("getContentLayout must View or LayoutId");
        }
        return layoutView;
    }

    /**
     * Finishes the host activity, and does nothing before attach or after onDestroy, while
     * mActivity is null.
     */
    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public final void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public final void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mActivity, clazz);
        // A null bundle leaves the intent with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected abstract Object getContentLayout();

    protected abstract void initView(View contentView );

    protected void unbindView(View contentView) {

    }

    protected void initData() {
    }


    public void setText(TextView tv, CharSequence text) {
        // A null view or null text leaves the current text unchanged.
        if (tv != null && text != null) {
            tv.setText(text);
        }
    }

    protected void initEvent() {
    }

    /**
     * Off by default; BaseFragment turns it on.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent baseEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent baseEvent) {
    }


    protected void unRegistEventBus() {
        EventBusUtils.unregister(this);
    }
}
