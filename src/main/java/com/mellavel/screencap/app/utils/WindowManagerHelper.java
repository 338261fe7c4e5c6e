/*
 * Process-wide holder for two floating windows, a small one and a menu, plus a one-second record
 * timer shown in the small window. Each window is created lazily from the first Activity passed in
 * and reused afterward. Boolean flags track visibility, so show and remove act only on a state
 * change. The timer runs on a Handler that reposts itself every second while running, adding 1000
 * ms to recordTime on each tick.
 */
package com.mellavel.screencap.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.mellavel.screencap.app.view.FloatMenuView;
import com.mellavel.screencap.app.view.FloatNormalView;
import com.welsalia.frame.rxbase.utils.LogUtil;

public class WindowManagerHelper {
    private FloatNormalView normalView;
    private FloatMenuView menuView;

    private static WindowManagerHelper instance;

    private boolean showNormalView = false; //当前悬浮窗状态：是否显示
    private boolean showMenuView = false; //当前菜单窗状态：是否显示

    /**
     * The handler field is built when the instance is first created, so the first call must come
     * from a thread that has a Looper.
     */
    public static WindowManagerHelper getInstance() {
        if (instance == null) {
            synchronized (WindowManagerHelper.class) {
                instance = new WindowManagerHelper();
            }
        }
        return instance;
    }

    /**
     * The view keeps the Activity it was first built with, and later calls with other activities
     * reuse it. If show throws, the exception is printed and the flag stays false, so a later call
     * retries.
     */
    public void showFloatWindowView(final Activity activity) {
        try {
            if (normalView == null) normalView = new FloatNormalView(activity);
            LogUtil.e("当前floatNormal状态：" + isShowNormalView());
            if (!isShowNormalView()) {
                normalView.show();
                showNormalView = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the flag says visible; if the view goes away some other way,
     * setShowNormalView(false) is needed or the flag stays stale.
     */
    public void removeFloatWindowView() {
        try {
            if (normalView != null && isShowNormalView()) {
                normalView.remove();
                showNormalView = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowNormalView() {
        return showNormalView;
    }

    /**
     * Displays the current elapsed value without advancing it.
     */
    public void showFloatWindowTimer() {
        if (normalView != null) {
            normalView.showTimer(recordTime);
        }
    }

    public void hideFloatWindowTimer() {
        if (normalView != null) {
            normalView.hideTimer();
        }
    }

    /**
     * Elapsed milliseconds, advanced only by handler ticks; for example, three ticks after
     * startTime give 3000.
     */
    long recordTime = 0;
    boolean running = false;
    /**
     * The no-arg constructor binds this Handler to the Looper of the thread that first calls
     * getInstance. Each what=0 message adds a second, updates the small window and schedules the
     * next tick. The chain ends only when removeMessages(0) clears the pending message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                recordTime += 1000;
                if (normalView != null) {
                    normalView.showTimer(recordTime);
                }
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * The running guard stops a second call from starting a parallel chain that would count twice
     * as fast.
     */
    public void startTime() {
        if (handler != null && !running) {
            running = true;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Keeps recordTime, so a later startTime continues from the paused value.
     */
    public void stopTime() {
        if (handler != null) {
            running = false;
            handler.removeMessages(0);
        }
    }

    /**
     * Stops the chain and zeroes the count, so the next startTime counts again from 0.
     */
    public void resetTime() {
        if (handler != null) {
            running = false;
            handler.removeMessages(0);
            recordTime = 0;
            if (normalView != null)
                normalView.hideTimer();
        }
    }


    /**
     * Same lazy creation and flag-guarded show as the small window, tracked by its own flag.
     */
    public void showMenuWindowView(Activity activity) {
        try {
            if (menuView == null) menuView = new FloatMenuView(activity);
            if (!isShowMenuView()) {
                menuView.show();
                showMenuView = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeMenuWindowView() {
        try {
            if (menuView != null && isShowMenuView()) {
                menuView.remove();
                showMenuView = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowMenuView() {
        return showMenuView;
    }

    /**
     * Lets callers resync a flag when its view is dismissed outside these methods.
     */
    public void setShowNormalView(boolean showNormalView) {
        this.showNormalView = showNormalView;
    }

    public void setShowMenuView(boolean showMenuView) {
        this.showMenuView = showMenuView;
    }
}
