/*
 * Sizes and shows a DialogFragment from settings chosen before it is shown. The builder-style
 * setters store margin, bottom placement and cancelability, and onStart applies them to the dialog
 * window on every start. Subclasses supply the layout id and bind their views in convertView while
 * the view is created.
 */
package com.welsalia.frame.rxbase.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.R;

/**
 * 弹窗基类：子类给出布局并在 convertView 中绑定控件。
 * 宽度为屏幕宽度减去左右边距（margin，dp），setShowBottom 时贴底显示，
 * setOutCancel(false) 时点击外部和返回键都不关闭。
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The default of 0 makes the dialog as wide as the screen.
     */
    private int margin;//左右边距 dp
    private static final float DIM_AMOUNT = 0.5f;//背景昏暗度
    private boolean showBottom;//是否底部显示
    private boolean outCancel = true;//是否点击外部取消
    protected Context mContext;
    public View.OnClickListener clickListener;

    public abstract int setUpLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setUpLayoutId(), container, false);
        // The subclass binds its controls before the view is handed back to the fragment.
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window parameters are applied here because the dialog and its window exist by onStart,
        // and they are reapplied on each start.
        initParams();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = DIM_AMOUNT;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            // Example: a 1080 px wide screen with margin 16 at density 3 gives 1080 minus 2 × 48,
            // so 984 px.
            lp.width = getResources().getDisplayMetrics().widthPixels - 2 * dp2px(margin);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        getDialog().setCanceledOnTouchOutside(outCancel);
        setCancelable(outCancel);
    }

    private int dp2px(float dp) {
        // Adds 0.5 so the cast rounds to the nearest pixel: 15 dp at density 2.625 is 39.375,
        // which gives 39.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public void show(FragmentManager manager) {
        // Prevents adding the same instance a second time while it is already attached.
        if (isAdded()) {
            return;
        }
        // The current time serves as a unique tag; commitAllowingStateLoss lets the dialog show
        // after the host's state was saved instead of throwing.
        manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
    }
}
