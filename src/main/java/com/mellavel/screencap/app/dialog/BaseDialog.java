/*
 * Provides a DialogFragment base whose subclasses supply a layout id and wire their views in
 * bindView, while this class inflates the layout, holds a shared click listener and sizes the
 * dialog window. The layout id is read in onCreate, the view is inflated and bound in
 * onCreateView, and dim, gravity, size, animation and cancelability are applied in onStart from
 * the fields the chained setters fill. showSafely adds the fragment through a transaction that
 * does not throw when the host state is already saved.
 */
package com.mellavel.screencap.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellavel.screencap.app.R;

import com.welsalia.frame.rxbase.dialog.ViewHolder;

import java.lang.reflect.Field;

public abstract class BaseDialog extends DialogFragment {

    protected View rootView = null;
    @LayoutRes
    protected int layoutId;
    @StyleRes
    private int animationStyle = 0;
    private int widthDp;
    private int heightDp;
    private int horizontalMarginDp = 0;
    private float dimAmount = 0.5f;
    private boolean bottomAligned;
    /**
     * Set in onAttach, so it stays null until the fragment is attached.
     */
    public Context attachedContext;
    private boolean cancelableFlag = true;
    protected String text = "";
    /**
     * Subclasses read it once while binding views, so a listener set after the view is created is
     * not picked up by those views.
     */
    public View.OnClickListener clickListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only affects a dialog created after it, which is why it runs here before the
        // dialog exists.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);

        layoutId = getLayoutId();
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        // Subclasses look up and wire their views here, before the view is returned and attached.
        bindView(ViewHolder.create(rootView), this);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void bindView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the dialog window exists, so setters called while the dialog
        // is showing take effect at the next start.
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            if (bottomAligned) {
                params.gravity = Gravity.BOTTOM;
            }
            // A width of 0 means full screen width minus the margin on both sides, e.g. 1080px
            // with a 16dp margin at density 3 gives 1080 - 48 * 2 = 984px.
            params.width = widthDp == 0 ? getScreenWidth(getContext()) - dpToPx(getContext(), horizontalMarginDp) * 2 : dpToPx(getContext(), widthDp);
            // A height of 0 lets the window wrap its content.
            params.height = heightDp == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : dpToPx(getContext(), heightDp);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
            window.setAttributes(params);
        }
        // Applied even when there is no window.
        setCancelable(cancelableFlag);
    }

    public BaseDialog setAnimationStyle(@StyleRes int anim) {
        animationStyle = anim;
        return this;
    }

    public BaseDialog setHorizontalMarginDp(int dp) {
        this.horizontalMarginDp = dp;
        return this;
    }

    public BaseDialog setBottomAligned(boolean aligned) {
        this.bottomAligned = aligned;
        return this;
    }

    public BaseDialog setCancelableFlag(boolean cancelable) {
        this.cancelableFlag = cancelable;
        return this;
    }

    public BaseDialog showSafely(FragmentManager fm) {
        String tag = String.valueOf(System.currentTimeMillis());
        Class clazz = null;
        try {
            clazz = DialogFragment.class;
        } catch (Exception e) {
        }
        try {
            if (clazz == null) {
                clazz = Class.forName("android.support.v4.app.DialogFragment");
            }
            // sets the show-state flags reflectively on this dialog
            Field mDismissedField = clazz.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);

            Field mShownByMeField = clazz.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, true);
        } catch (Exception e) {
            // A reflection failure is only logged; the fragment is still added below.
            e.printStackTrace();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit, this does not throw after the host has saved its state, but the
        // transaction may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
        return this;
    }
}
