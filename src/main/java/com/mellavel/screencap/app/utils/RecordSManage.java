/*
 * Wraps a bound screen-recording service behind a process-wide singleton that other code calls to
 * configure, start, pause and stop recording or to take a screenshot. connectService binds the
 * service. Until onServiceConnected delivers the binder, setup and start calls are queued and then
 * replayed in the order they were made. Each recording transition also drives the timer through
 * WindowManagerHelper, posts an event code on the event bus, and refreshes the notification to the
 * matching state, using the activity saved by connectService.
 */
package com.mellavel.screencap.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.os.IBinder;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.service.MyScreenRShotService;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：录屏服务管理类
 */
public class RecordSManage {
    /**
     * Null until onServiceConnected runs. setConfig, setMediaProject, startScreenShot and
     * startRecord made before that wait in mPendingCalls; the other control methods do nothing
     * while it is null.
     */
    public MyScreenRShotService screenRecordService;
    /**
     * Filled by whenConnected while the service is null, and drained once, in insertion order, by
     * onServiceConnected.
     */
    private final List<Runnable> mPendingCalls = new ArrayList<>();
    private static RecordSManage manage;
    /**
     * Set true on connection and false on disconnection; unbindService checks it together with
     * screenRecordService.
     */
    private boolean mIsBound = false;
    /**
     * Saved by connectService and used as the context for notification updates.
     */
    private Activity mActivity;

    public static RecordSManage getInstance() {
        // The whole check runs under the class lock, so concurrent first callers share one
        // instance.
        synchronized (RecordSManage.class) {
            if (manage == null) {
                manage = new RecordSManage();
            }
        }
        return manage;
    }


    /**
     * 连接服务
     */
    public void connectService(Activity activity) {
        mActivity = activity;
        Intent startIntent = new Intent(activity, MyScreenRShotService.class);
        // Binding is asynchronous: calls made before onServiceConnected wait in mPendingCalls.
        activity.bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 断开服务
     */
    public void unbindService(Activity activity) {
        if (screenRecordService != null && mIsBound) {
            // Does nothing until onServiceConnected has run at least once.
            activity.unbindService(serviceConnection);
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIsBound = true;
            // The cast assumes the binder delivered for MyScreenRShotService is its
            // ScreenRecordBinder.
            MyScreenRShotService.ScreenRecordBinder screenRecordBinder = (MyScreenRShotService.ScreenRecordBinder) service;
            screenRecordService = screenRecordBinder.getScreenRecordService();
            LogUtil.e("服务链接成功...............");
            // Queued calls run only after screenRecordService is assigned, since each lambda
            // dereferences it. Clearing the list afterwards keeps them from running again on a
            // later reconnect.
            for (Runnable call : mPendingCalls) {
                call.run();
            }
            mPendingCalls.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ToastUtils.showShort("录屏服务已断开！");
            mIsBound = false;
        }
    };

    /**
     * 设置录屏配置
     *
     * @param width  宽
     * @param height 高
     * @param dpi    dpi值
     */
    public void setConfig(int width, int height, int dpi) {
        // Queued if the service is not connected yet. startRecord sets the config again from the
        // screen size, so values set here are replaced when recording starts.
        whenConnected(() -> screenRecordService.setConfig(width, height, dpi));
    }

    /**
     * Runs the call now when the service is connected, else once it connects.
     */
    private void whenConnected(Runnable call) {
        // Null is the only test, so a call made after connection runs at once on the caller's
        // thread.
        if (screenRecordService != null) {
            call.run();
        } else {
            mPendingCalls.add(call);
        }
    }


    public void setMediaProject(MediaProjection mediaProjection) {
        whenConnected(() -> screenRecordService.setMediaProject(mediaProjection));
    }

    /**
     * 当前录屏状态
     */
    public int getRecordState() {
        if (screenRecordService != null) {
            return screenRecordService.getRecordServiceState();
        }
        // 0 while no service has connected.
        return 0;
    }

    /**
     * 截屏
     */
    public void startScreenShot() {
        whenConnected(() -> screenRecordService.startScreenShot());
    }


    /**
     * 开始录屏
     */
    public void startRecord() {
        whenConnected(() -> {
            // A landscape orientation makes the recording config swap screen width and
            // height.
            if (App.getInstance().getRecordOrientation() == Config.RECORD_WAY_VSCREEN) {
                screenRecordService.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
            } else {
                screenRecordService.setConfig(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth(), DisplayUtils.getDensityDpi());
            }
            // Order matters: the service receives the screen-based config before it is told to
            // start.
            screenRecordService.startRecord();

            LogUtil.e("show:" + MySharedPreferencesMgr.getBoolean("float_windown_flag", false));
            // The floating timer window appears only when the float_windown_flag preference is
            // true, but the timer itself starts in either case.
            if (MySharedPreferencesMgr.getBoolean("float_windown_flag", false)) {
                WindowManagerHelper.getInstance().showFloatWindowTimer();
            }
            WindowManagerHelper.getInstance().startTime();
            // Event codes 4001, 4002 and 4003 mark start, pause and stop for bus subscribers.
            EventBusUtils.sendEvent(new BaseEvent<>(4001));
            // mActivity is set by connectService, so a start call replayed after connection finds
            // it non-null.
            if (mActivity != null) {
                NotificationUtils.getInstance().showNotification(mActivity, 1);
            }
        });
    }

    /**
     * 暂停录屏
     */
    public void pauseRecord() {
        if (screenRecordService != null) {
            screenRecordService.pauseRecord();

            LogUtil.e("show:" + MySharedPreferencesMgr.getBoolean("float_windown_flag", false));
            // Pause stops the timer but leaves the floating window shown; stopRecord hides the
            // window and resets the timer instead.
            WindowManagerHelper.getInstance().stopTime();
            if (mActivity != null) {
                NotificationUtils.getInstance().showNotification(mActivity, 2);
            }
            EventBusUtils.sendEvent(new BaseEvent<>(4002));
        }
    }

    /**
     * 结束录屏
     */
    public void stopRecord() {
        if (screenRecordService != null) {
            screenRecordService.stopRecord();
            LogUtil.e("show:" + MySharedPreferencesMgr.getBoolean("float_windown_flag", false));

            if (MySharedPreferencesMgr.getBoolean("float_windown_flag", false)) {
                WindowManagerHelper.getInstance().hideFloatWindowTimer();
            }
            WindowManagerHelper.getInstance().resetTime();

            if (mActivity != null) {
                // State 0 restores the idle notification, whose main button starts a new
                // recording.
                NotificationUtils.getInstance().showNotification(mActivity, 0);
            }
            EventBusUtils.sendEvent(new BaseEvent<>(4003));
        }
    }
}
