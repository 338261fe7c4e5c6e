/*
 * Builds and refreshes one app notification with a custom RemoteViews layout whose buttons send
 * broadcasts that control screen recording and screenshots. showNotification creates the layout,
 * builder and manager once, wires the fixed buttons, and then picks one of three update methods
 * from the state argument. That method sets up the record and pause/resume buttons before the
 * notification is posted under NOTIFICATION_ID. The same RemoteViews and builder are reused, so
 * each call edits what the previous call left and replaces the shown notification. The permission
 * helpers check whether notifications are enabled and open the app's notification settings.
 */
package com.mellavel.screencap.app.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.MainActivity;

/**
 * 通知栏
 */
public class NotificationUtils {
    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance
     * publishes a fully constructed object to other threads.
     */
    private static volatile NotificationUtils mInstance;

    //用于标识通知
    private static final int NOTIFICATION_ID = 101012;
    private NotificationManager mNotificationManager = null;
    /**
     * Created on the first showNotification call with the content view, icon and ongoing flag;
     * later calls reuse it and only call build again.
     */
    private NotificationCompat.Builder mBuilder;
    /*定义通知栏展现的内容信息*/
    private RemoteViews remoteViews = null;

    public static NotificationUtils getInstance() {
        if (mInstance == null) {
            synchronized (NotificationUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (mInstance == null) {
                    mInstance = new NotificationUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查通知权限
     */
    public boolean checkNotification(Activity context) {
        // False when the user has blocked the app's notifications.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 设置通知权限
     */
    public void openNotificationSettingsForApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Settings.EXTRA_APP_PACKAGE is the documented extra; the "app_package" and "app_uid" keys
        // are also supplied for settings screens that read those instead.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        context.startActivity(intent);
    }


    /**
     * 展示通知
     */
    public void showNotification(Activity activity, int state) {
        // The layout is inflated once and kept, so every later call edits this same RemoteViews,
        // and settings from the previous state persist unless the chosen update method overwrites
        // them.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(activity.getPackageName(), R.layout.view_common_notification_layout);
        }

        /*app OnCleik*/
        Intent appIntent = new Intent(activity, MainActivity.class);
        // Every PendingIntent here uses request code 1. They stay distinct because their intents
        // differ in target or action, and FLAG_UPDATE_CURRENT makes a repeat call reuse the
        // matching one.
        PendingIntent app = PendingIntent.getActivity(activity, 1, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_01, app);

        Intent screencapIntent = new Intent("com.mellavel.screencap.app.service.action.screen_shot");
        PendingIntent screencap = PendingIntent.getBroadcast(activity, 1, screencapIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_02, screencap);


        /*recode OnCleik*/
        if (state == 0) {
            // State 0 is idle, 1 recording and 2 paused, matching what RecordSManage passes on
            // stop, start and pause. Any other value leaves the record buttons as the previous
            // call set them.
            updataNormalNotification(activity, remoteViews);
        } else if (state == 1) {
            updataStartNotification(activity, remoteViews);
        } else if (state == 2) {
            updataPauseNotification(activity, remoteViews);
        }


        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mBuilder == null) {
            // This channel id must match the one registered below, because on Android O and later
            // a notification is only shown on an existing channel.
            mBuilder = new NotificationCompat.Builder(activity, "ahsj_record_001");
            //设置提示框显示的图标
            mBuilder.setSmallIcon(R.mipmap.icon_record_normal);
            mBuilder.setContent(remoteViews);
            mBuilder.setOngoing(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists does not reset the user's settings for
            // it, so repeating this on every call is harmless; IMPORTANCE_LOW shows the
            // notification without sound.
            NotificationChannel channel = new NotificationChannel("ahsj_record_001", "lupingdashi", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
        // Posting again with the same fixed id replaces the earlier notification rather than
        // adding a second one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void updataNormalNotification(Activity activity, RemoteViews remoteViews) {
        // Idle layout: the extra button is hidden and the main button starts recording.
        remoteViews.setViewVisibility(R.id.iv_fun_04, View.GONE);
        remoteViews.setImageViewResource(R.id.iv_fun_03, R.mipmap.icon_record_start_r);

        Intent recodeStartIntent = new Intent("com.mellavel.screencap.app.service.action.start_record_screen");
        PendingIntent recodeStart = PendingIntent.getBroadcast(activity, 1, recodeStartIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_03, recodeStart);
    }

    public void updataStartNotification(Activity activity, RemoteViews remoteViews) {
        // Recording layout: the extra button becomes pause and the main button switches to stop.
        remoteViews.setViewVisibility(R.id.iv_fun_04, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.iv_fun_04, R.mipmap.icon_record_pause);
        remoteViews.setImageViewResource(R.id.iv_fun_03, R.mipmap.icon_screen_cap_stop);

        Intent recodePauseIntent = new Intent("com.mellavel.screencap.app.service.action.pause_record_screen");
        PendingIntent recodePause = PendingIntent.getBroadcast(activity, 1, recodePauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_04, recodePause);

        Intent recodeStopIntent = new Intent("com.mellavel.screencap.app.service.action.stop_record_screen");
        PendingIntent recodeStop = PendingIntent.getBroadcast(activity, 1, recodeStopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_03, recodeStop);
    }

    public void updataPauseNotification(Activity activity, RemoteViews remoteViews) {
        // The paused layout mirrors the recording one, except that the extra button resumes by
        // sending the same start action used in the idle state.
        remoteViews.setViewVisibility(R.id.iv_fun_04, View.VISIBLE);
        remoteViews.setImageViewResource(R.id.iv_fun_04, R.mipmap.icon_record_start);
        remoteViews.setImageViewResource(R.id.iv_fun_03, R.mipmap.icon_screen_cap_stop);

        Intent recodeStartIntent = new Intent("com.mellavel.screencap.app.service.action.start_record_screen");
        PendingIntent recodeStart = PendingIntent.getBroadcast(activity, 1, recodeStartIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_04, recodeStart);

        Intent recodeStopIntent = new Intent("com.mellavel.screencap.app.service.action.stop_record_screen");
        PendingIntent recodeStop = PendingIntent.getBroadcast(activity, 1, recodeStopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_fun_03, recodeStop);
    }
}
