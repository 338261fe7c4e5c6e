/*
 * Shows a full-screen overlay menu over other apps for starting portrait or landscape recording,
 * pausing or resuming, stopping, taking a screenshot or opening MainActivity. The constructor
 * inflates the layout and wires the click handlers once. show() sets which buttons are visible
 * from RecordSManage's record state and adds the view; remove() animates it out and detaches it
 * 180 ms later. Every button in the shared click handler closes the menu, acts through the
 * RecordSManage singleton and then has WindowManagerHelper bring back the small float window.
 * Screenshots go through requestCaptureScreen and afterCapture, which reuse the MediaProjection
 * manager, result intent and result code kept on App, or ask for capture consent when they are
 * absent.
 */
package com.mellavel.screencap.app.view;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.MainActivity;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.DisplayUtils;
import com.mellavel.screencap.app.utils.RecordSManage;
import com.mellavel.screencap.app.utils.ScreenUtils;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.blankj.utilcode.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import org.zhx.common.bgstart.library.impl.BgStart;

public class FloatMenuView {

    /**
     * Used as the context for inflation, permission checks and starting activities, including
     * startActivityForResult, which is why an Activity is needed rather than any Context.
     */
    private Activity activity;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mainView;

    private RelativeLayout root_layout;
    private TextView tv_menu_01;
    private TextView tv_menu_11; //暂停录屏按钮
    private TextView tv_menu_02;
    private TextView tv_menu_03;
    private TextView tv_menu_13; //停止录屏
    private TextView tv_menu_04;

    /**
     * Storage permissions, checked before screenshots and before recording when audio is off.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Used instead of PERMISSIONS when the preference record_audio_flag is 1, so recording with
     * audio also needs the microphone permission.
     */
    static final String[] PERMISSIONS_WITH_AUDIO = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Local copies of the MediaProjection manager and the consent result kept on App; afterCapture
     * fills them from App before using them.
     */
    private MediaProjectionManager mMpMgr = null;
    private Intent mResultIntent = null;
    private int mResultCode = 0;

    /**
     * Created on the constructing thread, so the constructor must run on a thread with a Looper
     * (normally the main thread); remove() uses it to detach the view after the exit animation.
     */
    Handler handler = new Handler();

    public FloatMenuView(Activity activity) {
        this.activity = activity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initLayoutParams();
    }

    /**
     * Inflates the menu once; the same view instance is added and removed on every show() and
     * remove() pair.
     */
    private void initLayoutParams() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        mainView = inflater.inflate(R.layout.view_window_menu_layout, null);
        root_layout = mainView.findViewById(R.id.root_layout);
        tv_menu_01 = mainView.findViewById(R.id.tv_menu_01);
        tv_menu_11 = mainView.findViewById(R.id.tv_menu_11);
        tv_menu_02 = mainView.findViewById(R.id.tv_menu_02);
        tv_menu_03 = mainView.findViewById(R.id.tv_menu_03);
        tv_menu_13 = mainView.findViewById(R.id.tv_menu_13);
        tv_menu_04 = mainView.findViewById(R.id.tv_menu_04);
        mLayoutParams = new WindowManager.LayoutParams();
        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Either way the app needs overlay permission to add the window.
        if (Build.VERSION.SDK_INT >= 26) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.CENTER;
        // Not focusable, so keys and the input method stay with the app underneath. With
        // MATCH_PARENT the window covers the whole screen, so taps outside the buttons land on
        // root_layout, which closes the menu.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        initEvent();
    }

    private void initEvent() {

        // One handler serves all menu buttons plus the background. It calls remove() first and
        // ends by showing the float window again, so the menu closes whatever was tapped.
        RxView.setOnClickListeners(v -> {
            int id = v.getId();
            RecordSManage msManage = RecordSManage.getInstance();
            remove();
            if (id == R.id.tv_menu_01) {
                int recodeAudioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
                // When permissions are missing there is no recording. The user gets a toast,
                // MainActivity is opened and BaseEvent 5 is posted on the event bus.
                if (!PermissionsUtil.hasPermission(activity, recodeAudioFlag == 1 ? PERMISSIONS_WITH_AUDIO : PERMISSIONS)) {
                    ToastUtils.showShort("亲,请先开启录屏使用的权限,否则无法正常使用~");
                    Intent intent = new Intent(activity, MainActivity.class);
                    BgStart.getInstance().startActivity(activity, intent, MainActivity.class.getName());
                    EventBusUtils.sendEvent(new BaseEvent<>(5));
                } else {
                    // Connects to the recording service and sets the capture size to width by
                    // height. The landscape branch swaps them, so a 1080x2340 screen becomes
                    // 2340x1080.
                    msManage.connectService(activity);
                    msManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
                    // Without a stored MediaProjection manager, MainActivity is opened and
                    // checkPhoneAfterHandle gets 1. With one, the record orientation is set on App
                    // first and 3 is passed.
                    if (App.getInstance().getMpMgr() == null) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        BgStart.getInstance().startActivity(activity, intent, MainActivity.class.getName());
                        ScreenUtils.checkPhoneAfterHandle(activity, 1, false);
                    } else {
                        App.getInstance().setRecordOrientation(Config.RECORD_WAY_VSCREEN);
                        ScreenUtils.checkPhoneAfterHandle(activity, 3, false);
                    }
                }
            } else if (id == R.id.tv_menu_03) {
                int recodeAudioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
                if (!PermissionsUtil.hasPermission(activity, recodeAudioFlag == 1 ? PERMISSIONS_WITH_AUDIO : PERMISSIONS)) {
                    ToastUtils.showShort("亲,请先开启录屏使用的权限,否则无法正常使用~");
                    Intent intent = new Intent(activity, MainActivity.class);
                    BgStart.getInstance().startActivity(activity, intent, MainActivity.class.getName());
                    EventBusUtils.sendEvent(new BaseEvent<>(5));
                } else {
                    msManage.connectService(activity);
                    // Same flow as tv_menu_01 but with width and height swapped and
                    // RECORD_WAY_HSCREEN, for landscape capture.
                    msManage.setConfig(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth(), DisplayUtils.getDensityDpi());
                    if (App.getInstance().getMpMgr() == null) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        BgStart.getInstance().startActivity(activity, intent, MainActivity.class.getName());
                        ScreenUtils.checkPhoneAfterHandle(activity, 1, false);
                    } else {
                        App.getInstance().setRecordOrientation(Config.RECORD_WAY_HSCREEN);
                        ScreenUtils.checkPhoneAfterHandle(activity, 3, false);
                    }
                }
            } else if (id == R.id.tv_menu_04) {
                Intent intent = new Intent(activity, MainActivity.class);
                BgStart.getInstance().startActivity(activity, intent, MainActivity.class.getName());
            } else if (id == R.id.tv_menu_11) {
                if (msManage.getRecordState() == 1) { //录屏中,点击的是暂停,此时需要暂停录屏
                    msManage.pauseRecord();
                } else { //暂停中,点击后开始录屏
                    msManage.startRecord();
                }
            } else if (id == R.id.tv_menu_13) {
                // Stop is reachable both while recording and while paused, since resetMenuInfo
                // shows tv_menu_13 for states 1 and 2.
                msManage.stopRecord();
            }
            WindowManagerHelper.getInstance().showFloatWindowView(activity);
        }, tv_menu_01, tv_menu_03, tv_menu_04, root_layout, tv_menu_11, tv_menu_13);


        // The screenshot button has its own listener and does not call remove() up front.
        // afterCapture closes the menu only on the branches that go ahead, so a denied permission
        // or a refusal during recording leaves the menu open.
        tv_menu_02.setOnClickListener(v -> requestCaptureScreen());
    }

    /**
     * Refreshes button visibility before attaching, so the menu matches the current record state
     * each time it opens. The entrance animation scales from 0.3, overshoots to 1.05, dips to 0.9
     * and settles at 1 while alpha goes from 0 to 1. The shown flag is set on WindowManagerHelper
     * after adding.
     */
    public void show() {
        if (mWindowManager != null) {
            LogUtil.e("Visible：" + mainView.getVisibility());
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mainView, "alpha", 0f, 1f, 1f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mainView, "scaleX", 0.3f, 1.05f, 0.9f, 1f);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mainView, "scaleY", 0.3f, 1.05f, 0.9f, 1f);
            animatorSet.playTogether(anim1, anim2, anim3);
            animatorSet.start();
            resetMenuInfo();
            mWindowManager.addView(mainView, mLayoutParams);
            WindowManagerHelper.getInstance().setShowMenuView(true);
        }
    }


    private void resetMenuInfo() {
        int state = RecordSManage.getInstance().getRecordState(); //0 未录制，1录制中,2暂停中
        LogUtil.e("显示menu,当前服务状态：" + state);
        if (state == 1) {
            tv_menu_01.setVisibility(View.GONE);
            tv_menu_03.setVisibility(View.GONE);

            tv_menu_11.setVisibility(View.VISIBLE);
            tv_menu_13.setVisibility(View.VISIBLE);
            // While recording, the toggle shows icon_window_menu_05 and a press pauses.
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
            // intrinsic size first; otherwise the icon would have empty bounds.
            Drawable drawable= activity.getDrawable(R.mipmap.icon_window_menu_05);
            drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            tv_menu_11.setCompoundDrawables(null,drawable,null,null);
        } else if (state == 2) {
            tv_menu_01.setVisibility(View.GONE);
            tv_menu_03.setVisibility(View.GONE);

            tv_menu_11.setVisibility(View.VISIBLE);
            tv_menu_13.setVisibility(View.VISIBLE);
            // In the paused state the same toggle gets icon_window_menu_07, and a press resumes
            // through startRecord.
            Drawable drawable= activity.getDrawable(R.mipmap.icon_window_menu_07);
            drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            tv_menu_11.setCompoundDrawables(null,drawable,null,null);
        } else {
            // State 0, or any other value, shows only the two start buttons and hides pause and
            // stop.
            tv_menu_01.setVisibility(View.VISIBLE);
            tv_menu_03.setVisibility(View.VISIBLE);

            tv_menu_11.setVisibility(View.GONE);
            tv_menu_13.setVisibility(View.GONE);
        }
    }


    /**
     * Plays the exit animation, then detaches the view after 180 ms on the handler and clears the
     * flag on WindowManagerHelper. removeView throws IllegalArgumentException if the view is not
     * attached at that moment.
     */
    public void remove() {
        if (mWindowManager != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mainView, "alpha", 1f, 0f, 0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mainView, "scaleX", 1f, 0.3f, 0f);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mainView, "scaleY", 1f, 0.3f, 0f);
            animatorSet.playTogether(anim1, anim2, anim3);
            animatorSet.start();
            handler.postDelayed(() -> {
                mWindowManager.removeView(mainView);
                WindowManagerHelper.getInstance().setShowMenuView(false);
            }, 180);
        }
    }

    /**
     * 请求捕获屏幕
     */
    private void requestCaptureScreen() {
        LogUtil.e("====requestCaptureScreen====");
        // Only storage permissions are checked for a screenshot; the audio flag is not consulted.
        // If they are missing they are requested, and afterCapture runs only once they are
        // granted; a denial just logs the refused permissions.
        if (PermissionsUtil.hasPermission(activity, PERMISSIONS)) {
            afterCapture();
        } else {
            PermissionsUtil.requestPermission(activity,
                    new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permission) {
                            afterCapture();
                        }

                        @Override
                        public void permissionDenied(String[] permission) {
                            for (int i = 0; i < permission.length; i++) {
                                LogUtil.i("StartPermission:" + i + " >" + permission[i]);
                            }
                            LogUtil.e("FloatMenuView->用户拒绝了录制权限");
                        }
                    }, PERMISSIONS, false, null);
        }
    }

    private void afterCapture() {

        // First use: fetch the system MediaProjectionManager, keep it on App and ask the user for
        // capture consent. The result comes back to the activity's onActivityResult under
        // Config.REQUEST_MEDIA_PROJECTION, so this call takes no screenshot.
        if (App.getInstance().getMpMgr() == null) {
            mMpMgr = (MediaProjectionManager) activity.getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
            App.getInstance().setMpMgr(mMpMgr);
            activity.startActivityForResult(mMpMgr.createScreenCaptureIntent(), Config.REQUEST_MEDIA_PROJECTION);
            remove();
            WindowManagerHelper.getInstance().showFloatWindowView(activity);
        } else {
            mMpMgr = App.getInstance().getMpMgr();
            mResultIntent = App.getInstance().getResultIntent();
            // A result code of 0 equals Activity.RESULT_CANCELED, so together with a null intent
            // it means there is no usable stored consent.
            mResultCode = App.getInstance().getResultCode();
            RecordSManage msManage = RecordSManage.getInstance();
            msManage.connectService(activity);
            msManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
            if (mResultIntent == null || mResultCode == 0) { //非正常情况下,需要拿权限,重新开启截屏
                // If creating or starting the consent intent throws, a toast says screenshots are
                // unsupported and the menu stays open.
                try {
                    activity.startActivityForResult(mMpMgr.createScreenCaptureIntent(), Config.REQUEST_MEDIA_PROJECTION);
                    remove();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "当前系统不支持截屏功能", Toast.LENGTH_SHORT).show();
                }
            } else {  //正常情况下,直接进行截屏操作
                int serviceStatus = msManage.getRecordState();
                // A screenshot is taken only when nothing is being recorded (state 0). While
                // recording or paused, a toast refuses it.
                if (serviceStatus == 0) {
                    msManage.startScreenShot();
                    remove();
                } else {
                    ToastUtils.showShort("录屏时不能截屏，否则可能会导致视频出错~");
                }
            }
        }
    }

}
