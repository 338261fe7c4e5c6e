/*
 * Shows a small draggable floating button over other apps, optionally with a recording timer, that
 * opens the full menu when tapped. The layout params are built once with top-left gravity, so x
 * and y are pixel offsets from the screen's top-left corner. The touch listener moves the window
 * by rewriting them and calling updateViewLayout. A touch that counts as a drag snaps the button
 * to the nearer side edge with an animator. Any other touch is passed on to the view's click
 * listener, which swaps this window for the menu through WindowManagerHelper.
 */
package com.mellavel.screencap.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.utils.DateUtils;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.welsalia.frame.rxbase.utils.LogUtil;

import java.lang.reflect.Field;

public class FloatNormalView {

    private Activity activity;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mainView;

    private LinearLayout layout_menu;
    private ImageView iv_show_float;
    private TextView tv_show_time;

    /**
     * Starting position computed once in initLayoutParams; dragging changes mLayoutParams
     * directly, not these fields.
     */
    private int layoutX;
    private int layoutY;

    public FloatNormalView(Activity activity) {
        this.activity = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    private void initLayoutParams() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mainView = inflater.inflate(R.layout.view_window_normal_layout, null);
        iv_show_float = mainView.findViewById(R.id.iv_show_float);
        tv_show_time = mainView.findViewById(R.id.tv_show_time);
        layout_menu = mainView.findViewById(R.id.layout_menu);
        mLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) { //8.0新特性
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // With gravity LEFT|TOP, x is the screen width minus the view's measured width and y is
        // half the screen height, so a screen 2340 px tall gives y = 1170.
        layoutX = dm.widthPixels - mainView.getMeasuredWidth();//上下左右坐标比例调整
        layoutY =  dm.heightPixels / 2;

        mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLayoutParams.x = layoutX;
        mLayoutParams.y = layoutY;

        initEvent();
    }

    /**
     * Unlike the menu, this window is added right away with only the entrance animation, and the
     * flag is set on WindowManagerHelper; a missing WindowManager only logs.
     */
    public void show() {
        if (mWindowManager != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mainView, "alpha", 0f, 1f, 1f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mainView, "scaleX", 0.3f, 1.05f, 0.9f, 1f);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mainView, "scaleY", 0.3f, 1.05f, 0.9f, 1f);
            animatorSet.playTogether(anim1, anim2, anim3);
            animatorSet.start();
            mWindowManager.addView(mainView, mLayoutParams);
            WindowManagerHelper.getInstance().setShowNormalView(true);
        } else {
            LogUtil.e("当前windownManager为空..........");
        }
    }

    /**
     * Detaches immediately with no exit animation.
     */
    public void remove() {
        if (mWindowManager != null) {
            mWindowManager.removeView(mainView);
            WindowManagerHelper.getInstance().setShowNormalView(false);
        }
    }

    /**
     * Makes the timer visible on every call, with text from DateUtils.stringForTime. hideTimer
     * uses GONE, so the hidden timer takes no space in the wrap-content window.
     */
    public void showTimer(long time) {
        if (tv_show_time != null) {
            tv_show_time.setVisibility(View.VISIBLE);
            tv_show_time.setText(DateUtils.stringForTime(time));
        }
    }

    public void hideTimer() {
        if (tv_show_time != null) {
            tv_show_time.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        // Tap action: replaces the float window with the menu window.
        layout_menu.setOnClickListener(v -> {
            WindowManagerHelper windowManagerHelper =WindowManagerHelper.getInstance();
            windowManagerHelper.removeFloatWindowView();
            windowManagerHelper.showMenuWindowView(activity);
        });

        // This listener consumes every event, so the view's own click handling never runs, and
        // ACTION_UP decides between drag and tap itself. The fields carry state across the events
        // of one gesture and are reset on ACTION_DOWN.
        layout_menu.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private long startTime;
            boolean downMove = false;
            boolean isMove = false;
            int finalMoveX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX and getY are relative to layout_menu, so they give the finger's
                        // offset inside the button; this keeps that point under the finger while
                        // dragging.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        startTime = System.currentTimeMillis();
                        downMove = false;
                        isMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves of 2 px or less on both axes are ignored as jitter. The new window
                        // position is the raw screen position minus the grab offset, so rawX 500
                        // with startX 20 gives x = 480.
                        if (Math.abs(startX - event.getX()) > 2 || Math.abs(startY - event.getY()) > 2) {
                            downMove = true;
                            mLayoutParams.x = (int) (event.getRawX() - startX);
                            mLayoutParams.y = (int) (event.getRawY() - startY);
                            updateViewLayout();
                        }
                        isMove = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A touch that moved and was held longer than 100 ms is a drag and snaps;
                        // anything else is a tap.
                        isMove = downMove && System.currentTimeMillis() - startTime > 100;
                        if (isMove) {
                            // snap to the nearer screen edge
                            if (mLayoutParams.x + layout_menu.getMeasuredWidth() / 2 >= mWindowManager.getDefaultDisplay().getWidth() / 2) {
                             finalMoveX =mWindowManager.getDefaultDisplay().getWidth() - layout_menu.getMeasuredWidth();
                            } else {
                             finalMoveX =0;
                            }
                            // The duration equals the distance in pixels, as milliseconds, so 480
                            // px takes 480 ms; each frame writes x and lays the window out again.
                            animator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX)
                                    .setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                            animator.addUpdateListener(animation -> {
                                if (animation != null) {
                                    mLayoutParams.x = (int) animation.getAnimatedValue();
                                    updateViewLayout();
                                }
                            });
                            animator.start();
                        } else {
                            // short tap: invoke the view's registered click listener via reflection
                            try {
                                // Because onTouch returns true, the view's normal click dispatch
                                // is skipped. The click listener stored in View's ListenerInfo is
                                // read by reflection and called directly; any failure is printed
                                // and the tap does nothing.
                                Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                                listenerInfoField.setAccessible(true);
                                Object mListenerInfo = listenerInfoField.get(v);
                                Field mOnClickListener = mListenerInfo.getClass().getDeclaredField("mOnClickListener");
                                mOnClickListener.setAccessible(true);
                                Object onClickListenerObj = mOnClickListener.get(mListenerInfo);
                                if (onClickListenerObj instanceof View.OnClickListener) {
                                    ((View.OnClickListener) onClickListenerObj).onClick(v);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                return true;
            }
        });


    }

    /**
     * Skips the update when the view, params or WindowManager is null, and catches exceptions such
     * as WindowManager rejecting a view that is not attached, since drags and snap animations call
     * this on every frame.
     */
    private void updateViewLayout() {
        if (mainView != null && mLayoutParams != null && mWindowManager != null) {
            try {
                mWindowManager.updateViewLayout(mainView, mLayoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the most recent snap animation; each drag that ends in a snap creates a new one.
     */
    private ValueAnimator animator;
}
