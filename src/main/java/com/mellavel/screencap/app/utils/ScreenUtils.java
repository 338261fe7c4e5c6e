/*
 * Static helpers that record screen dimensions, hold one shared camera instance, check camera
 * permission and decide what happens when recording is requested. checkPhoneAfterHandle is the
 * main entry point. On two specific device brands it first requires camera permission, checked
 * both through the runtime permission and by reflection on an opened camera; on other devices it
 * goes straight to dispatch. Dispatch either posts a fixed event code on the event bus or starts
 * recording through the recorder singleton, possibly after sending the user home and showing the
 * menu float window. A camera opened here stays in a static field until releaseCamera is called.
 */
package com.mellavel.screencap.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mellavel.screencap.app.App;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.blankj.utilcode.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.lang.reflect.Field;

public class ScreenUtils {

    // 屏幕宽
    public static int SCREEN_WIDTH;
    // 屏幕高
    public static int SCREEN_HEIGHT;

    /**
     * Both static fields stay 0 until this runs. Width comes from the app's display metrics, while
     * height comes from getRealHeight, so the two fields are measured from different sources.
     */
    public static void getScreenSize(Context context) {
        SCREEN_WIDTH = context.getResources().getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = getRealHeight(context);
    }

    /**
     * Set lazily by getCamera and cleared by releaseCamera; because it is public, code that
     * assigns it directly bypasses that pairing.
     */
    public static Camera camera;

    /**
     * Opens the default camera on first use and returns the same instance after that.
     * Camera.open() throws if the camera is held elsewhere and returns null on devices without a
     * back-facing camera, in which case the field stays null and the next call tries again.
     */
    public static Camera getCamera() {
        if (camera == null) {
            camera = Camera.open();
        }
        return camera;
    }

    /**
     * Nulling the field after release lets a later getCamera reopen the camera; a second call
     * finds null and does nothing.
     */
    public static void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the full display height in pixels. On API 17 and up it uses getRealMetrics. On API
     * 14 to 16 it calls the hidden getRawHeight by reflection; if that throws, it falls back to
     * getMetrics, which gives the app's usable height. Below API 14 neither branch runs and the
     * result is 0.
     */
    public static int getRealHeight(Context context) {
        Display display =
                ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int realHeight = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            realHeight = metrics.heightPixels;
        }
        else if (Build.VERSION.SDK_INT >= 14) {
            try {
                realHeight = (Integer)Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                realHeight = metrics.heightPixels;
            }
        }
        return realHeight;
    }

    // 获取状态栏高度……
    public int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform dimen is absent, so the result then stays 0.
        // Unlike the other helpers this is an instance method and needs a ScreenUtils object.
        int result = 0;
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the camera's private mHasPermission field by reflection. Any failure is printed and
     * leaves the default true, whether the field does not exist on this platform build or the
     * camera from getCamera is null. So this check only blocks when the field exists and holds
     * false.
     */
    public static boolean isHasCameraPermission(Camera camera) {
        boolean result = true;
        try {
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            result = (Boolean)field.get(camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Plain wrapper over the runtime CAMERA permission check.
     */
    public static boolean hasCameraPermission(Context context) {
        if (PermissionsUtil.hasPermission(context, Manifest.permission.CAMERA)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * A type of 1 or 2 each posts one fixed event code. Any other type starts recording, or
     * redirects to the menu float window when viaFloatMenu and the conditions below hold. The
     * permission gate applies only to the two brands compared below.
     */
    public static void checkPhoneAfterHandle(final Activity activity, final int type,
        final boolean viaFloatMenu) {
        // Read once up front, so the permission callback later uses the flag's value from call
        // time, not from grant time.
        final boolean floatIsOpen = MySharedPreferencesMgr.getBoolean("float_windown_flag", false);
        // The && short-circuits, so the camera is opened only when the runtime permission is
        // already granted; once opened it stays held until releaseCamera.
        if (Build.BRAND.equals("vivo") || Build.BRAND.equals("OPPO")) {
            //针对vivo和OPPO的处理
            if (hasCameraPermission(activity) && isHasCameraPermission(getCamera())) {
                if (type == 1) {
                    EventBusUtils.sendEvent(
                        new BaseEvent<>(6));
                }
                else if (type == 2) {
                    EventBusUtils.sendEvent(
                        new BaseEvent<>(8));
                }
                else {
                    // When the float flag is set, the main screen is not in the background and
                    // viaFloatMenu is true, the user is sent home and shown the menu window instead of
                    // starting at once.
                    if (floatIsOpen && !App.getInstance().getIsMainBackground() && viaFloatMenu) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        activity.startActivity(intent);
                        // Removing the small window before showing the menu leaves only the menu
                        // on screen; each call does nothing if its visibility flag already
                        // matches.
                        WindowManagerHelper.getInstance().removeFloatWindowView();
                        WindowManagerHelper.getInstance().showMenuWindowView(activity);
                        ToastUtils.showShort("请点击悬浮窗按钮开始录制");
                    }
                    else {
                        ToastUtils.showShort("正在开始录制...");
                        RecordSManage.getInstance().startRecord();
                    }
                }
            }
            else {
                // The listener repeats the same dispatch as the granted branch. The reflective
                // camera check is not rerun after the grant.
                PermissionsUtil.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        if (type == 1) {
                            EventBusUtils.sendEvent(
                                new BaseEvent<>(6));
                        }
                        else if (type == 2) {
                            EventBusUtils.sendEvent(
                                new BaseEvent<>(8));
                        }
                        else {
                            if (floatIsOpen && !App.getInstance().getIsMainBackground()
                                && viaFloatMenu) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                activity.startActivity(intent);
                                WindowManagerHelper.getInstance().removeFloatWindowView();
                                WindowManagerHelper.getInstance().showMenuWindowView(activity);
                                ToastUtils.showShort("请点击悬浮窗按钮开始录制");
                            }
                            else {
                                ToastUtils.showShort("正在开始录制...");
                                RecordSManage.getInstance().startRecord();
                            }
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        // On denial nothing is dispatched; the user only sees a toast.
                        ToastUtils.showShort("请允许相机权限，否则无法正常使用~");
                    }
                }, Manifest.permission.CAMERA);
            }
        }
        else {
            // All other brands run the same dispatch with no permission check here.
            if (type == 1) {
                EventBusUtils.sendEvent(
                    new BaseEvent<>(6));
            }
            else if (type == 2) {
                EventBusUtils.sendEvent(
                    new BaseEvent<>(8));
            }
            else {
                if (floatIsOpen && !App.getInstance().getIsMainBackground() && viaFloatMenu) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    activity.startActivity(intent);
                    WindowManagerHelper.getInstance().removeFloatWindowView();
                    WindowManagerHelper.getInstance().showMenuWindowView(activity);
                    ToastUtils.showShort("请点击悬浮窗按钮开始录制");
                }
                else {
                    ToastUtils.showShort("正在开始录制...");
                    RecordSManage.getInstance().startRecord();
                }
            }
        }
    }

}
