/*
 * Hosts the three-tab main screen and acts as the hub for screen capture and recording. A receiver
 * registered in initData turns four broadcast actions into calls on the RecordSManage singleton:
 * start, pause and stop recording, and take a screenshot. Bus events 6 and 7 ask the system for
 * screen-capture consent. For the capture request codes, onActivityResult stores the granted
 * result code and intent on the App singleton and then starts a screenshot or a recording. App
 * also holds whether this activity is in the background, set by onResume and onStop, which decides
 * whether a recording starts at once or waits for the floating window.
 */
package com.mellavel.screencap.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.db.FileBean;
import com.mellavel.screencap.app.db.FileBeanHelper;
import com.mellavel.screencap.app.dialog.CountDownDialog;
import com.mellavel.screencap.app.fragment.HomeFragment;
import com.mellavel.screencap.app.fragment.MineFragment;
import com.mellavel.screencap.app.fragment.ScreencapManageFragment;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.DateUtils;
import com.mellavel.screencap.app.utils.DisplayUtils;
import com.mellavel.screencap.app.utils.FileSizeUtils;
import com.mellavel.screencap.app.utils.FloatTools;
import com.mellavel.screencap.app.utils.NotificationUtils;
import com.mellavel.screencap.app.utils.RecordSManage;
import com.mellavel.screencap.app.utils.ScreenUtils;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.common.FileEditBean;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.welsalia.frame.view.HomeTabAdapter;
import com.welsalia.frame.view.HomeTabGroup;
import com.blankj.utilcode.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Static, so every instance shares it. The tab listener in initTab writes it,
     * onSaveInstanceState saves it under "index", and onRestoreInstanceState reads it back.
     */
    public static int index = 0;
    private HomeTabAdapter tabAdapter;
    /**
     * Filled by initMainFragments in the order home, manage, mine, which is the order handed to
     * HomeTabAdapter.
     */
    private List<Fragment> fragments;
    @ViewInject(R.id.tab_group_layout)
    HomeTabGroup tab_group_layout;

    //录屏
    private MediaProjectionManager mediaProjectionManager = null;
    //录屏广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fetched before the action check so every branch uses the same singleton, although
            // the start branch does not use it.
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            // Only the four actions added to the filter in initData reach this receiver.
            if (intent.getAction().equals("com.mellavel.screencap.app.service.action.start_record_screen")) {
                collapseStatusBar();
                // Starting a recording goes through ScreenUtils.checkPhoneAfterHandle rather than
                // straight to RecordSManage; the arguments 3 and false are passed as they stand.
                ScreenUtils.checkPhoneAfterHandle(MainActivity.this, 3, false);
            } else if (intent.getAction().equals("com.mellavel.screencap.app.service.action.pause_record_screen")) {
                collapseStatusBar();
                screenRecordManage.pauseRecord();
            } else if (intent.getAction().equals("com.mellavel.screencap.app.service.action.stop_record_screen")) {
                // Unlike the other branches, stop calls the manager first and collapses the status
                // bar afterwards.
                screenRecordManage.stopRecord();
                collapseStatusBar();
            }else if (intent.getAction().equals("com.mellavel.screencap.app.service.action.screen_shot")) {
                collapseStatusBar();
                // A screenshot first passes the storage permission check in requestCaptureScreen.
                requestCaptureScreen();
            }
        }
    };

    /**
     * Both storage permissions must be held before afterCapture runs.
     */
    private final String[] PERMISSIONS={Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Local copies of the manager and the consent result, loaded from App in afterCapture. A
     * result code of 0 is treated as no stored consent; the results stored in onActivityResult are
     * always RESULT_OK, which is -1.
     */
    private MediaProjectionManager mMpMgr = null;
    private Intent mResultIntent = null;
    private int mResultCode = 0;

    /**
     * Created lazily in onActivityResult and reused, so a second recording request does not stack
     * a second countdown.
     */
    CountDownDialog dialog = null;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        initTab();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mellavel.screencap.app.service.action.start_record_screen");
        intentFilter.addAction("com.mellavel.screencap.app.service.action.pause_record_screen");
        intentFilter.addAction("com.mellavel.screencap.app.service.action.stop_record_screen");
        intentFilter.addAction("com.mellavel.screencap.app.service.action.screen_shot");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app. The
        // receiver is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void collapseStatusBar() {
        // ACTION_CLOSE_SYSTEM_DIALOGS dismisses the notification panel and other system dialogs.
        Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(closeIntent);
    }

    /**
     * Runs afterCapture at once if both storage permissions are already held, and otherwise only
     * after the user grants them. A denial only logs the refused permissions and takes no
     * screenshot.
     */
    private void requestCaptureScreen() {
        LogUtil.e("====requestCaptureScreen====");
        if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
            afterCapture();
        } else {
            PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permission) {
                            afterCapture();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permission) {
                            for (int i = 0; i < permission.length; i++) {
                                LogUtil.i("StartPermission:" + i + " >" + permission[i]);
                            }
                            LogUtil.e("MainActivity->用户拒绝了权限");
                        }
                    },
                    PERMISSIONS, false, null);
        }

    }

    /**
     * There are two paths. If App holds no manager yet, it gets one, stores it on App and asks for
     * consent; the answer returns to onActivityResult under REQUEST_MEDIA_PROJECTION. Otherwise it
     * reuses the stored manager and consent, connects and configures the service, and then either
     * asks for consent again or takes the screenshot.
     */
    private void afterCapture() {
        if (App.getInstance().getMpMgr() == null) {
            mMpMgr = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            App.getInstance().setMpMgr(mMpMgr);
            startActivityForResult(mMpMgr.createScreenCaptureIntent(), Config.REQUEST_MEDIA_PROJECTION, null);
        } else {
            mMpMgr = App.getInstance().getMpMgr();
            mResultIntent = App.getInstance().getResultIntent();
            mResultCode = App.getInstance().getResultCode();
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            screenRecordManage.connectService(mContext);
            // The service is configured with the current screen width, height and density before
            // any screenshot.
            screenRecordManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
            // Consent counts as missing when either the intent is null or the code is 0, which is
            // RESULT_CANCELED.
            if (mResultIntent == null || mResultCode == 0 ) {
                try {
                    // On LOLLIPOP and above this branch always asks for consent again; only below
                    // it does it try a screenshot without one.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                        startActivityForResult(mMpMgr.createScreenCaptureIntent(), Config.REQUEST_MEDIA_PROJECTION);
                    }else {
                        if (screenRecordManage.getRecordState() == 0) {
                            screenRecordManage.startScreenShot();
                        } else {
                            ToastUtils.showShort("录屏时不能截屏，否则可能会导致视频出错~");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "当前系统不支持截屏功能", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A record state of 0 is treated as idle. For any other state the screenshot is
                // refused with a toast.
                if (screenRecordManage.getRecordState() == 0) {
                    screenRecordManage.startScreenShot();
                } else {
                    ToastUtils.showShort("录屏时不能截屏，否则可能会导致视频出错~");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onStop. onActivityResult reads this flag to decide whether recording starts
        // immediately.
        App.getInstance().setMainBackground(false);
    }

    /**
     * The fragments list must exist before the adapter is built, so initMainFragments runs first.
     */
    private void initTab(){
        initMainFragments();
        tabAdapter = new HomeTabAdapter(this,fragments,R.id.frame_content,tab_group_layout,0);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new HomeTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(ViewGroup radioGroup, int checkedId, int index) {
                super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
                MainActivity.index = index;
            }
        });
    }

    /**
     * Looks up each tab by tag first. After the activity is recreated, a fragment that the
     * FragmentManager restored is reused instead of a second instance being created. A new
     * instance is made only when no fragment carries that tag.
     */
    private void initMainFragments() {
        fragments = new ArrayList<>();

        Fragment homeByTag = getSupportFragmentManager().findFragmentByTag("HomeFragment");
        Fragment homeFragment;
        if(homeByTag==null){
            homeFragment = new HomeFragment();
        }else{
            homeFragment = homeByTag;
        }
        fragments.add(homeFragment);

        Fragment manageByTag = getSupportFragmentManager().findFragmentByTag("ScreencapManageFragment");
        Fragment screencapManageFragment;
        if(manageByTag==null){
            screencapManageFragment = new ScreencapManageFragment();
        }else{
            screencapManageFragment = manageByTag;
        }
        fragments.add(screencapManageFragment);

        Fragment mineByTag = getSupportFragmentManager().findFragmentByTag("MineFragment");
        Fragment  mineFragment;
        if(mineByTag==null){
            mineFragment = new MineFragment();
        }else{
            mineFragment = mineByTag;
        }
        fragments.add(mineFragment);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", MainActivity.index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework passes a non-null bundle here. getInt returns 0 when "index" is absent.
        MainActivity.index = savedInstanceState.getInt("index");
    }

    /**
     * Dispatches on the request code. The overlay-permission case runs whatever the result code
     * is. The three capture cases act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode:" + requestCode);
        LogUtil.e("resultCode:" + resultCode);
        if (requestCode == FloatTools.REQUEST_OVERLAY_PERMISSION) {
            // From M on, the overlay grant is read from Settings.canDrawOverlays rather than from
            // resultCode. Below M there is no runtime check, so the window is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                LogUtil.e("当前是否获取悬浮窗权限：" + Settings.canDrawOverlays(mContext));
                if (Settings.canDrawOverlays(mContext)) {
                    //            悬浮窗展示
                    MySharedPreferencesMgr.setBoolean("float_windown_flag", true);
                    WindowManagerHelper.getInstance().showFloatWindowView(this);
                } else {
//                    悬浮窗不展示 其他的正常逻辑
                    MySharedPreferencesMgr.setBoolean("float_windown_flag", false);
                }
            } else {
//            悬浮窗展示
                MySharedPreferencesMgr.setBoolean("float_windown_flag", true);
                WindowManagerHelper.getInstance().showFloatWindowView(this);
            }
//            添加通知栏
            NotificationUtils.getInstance().showNotification(MainActivity.this, 0);
            EventBusUtils.sendEvent(new BaseEvent<>(2001));
        } else if (requestCode == Config.REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            LogUtil.e("开启后台截屏功能");
            App.getInstance().setResultCode(resultCode);
            App.getInstance().setResultIntent(data);
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            screenRecordManage.connectService(this);
            screenRecordManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
            screenRecordManage.startScreenShot();
        } else if (requestCode == Config.REQUEST_RECORD_VIDEO && resultCode == Activity.RESULT_OK) {
            LogUtil.e("开始录制功能");
            App app = App.getInstance();
            // mediaProjectionManager was set in receiveEvent for type 6 just before the request.
            // It is stored on App together with this result.
            app.setMpMgr(mediaProjectionManager);
            app.setResultCode(resultCode);
            app.setResultIntent(data);
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            // The projection is built from this exact result code and intent.
            screenRecordManage.setMediaProject(mediaProjectionManager.getMediaProjection(resultCode, data));
            // A landscape orientation swaps width and height, which sets up a landscape
            // recording.
            if (app.getRecordOrientation() == Config.RECORD_WAY_VSCREEN) {
                screenRecordManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());
            } else {
                // For example, a 1080×2400 portrait screen is configured here as 2400 wide and
                // 1080 high.
                screenRecordManage.setConfig(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth(), DisplayUtils.getDensityDpi());
            }
            // With the floating-window flag off, recording waits for the countdown dialog. The
            // isRunning check keeps a countdown that is already running from being shown again.
            if(!MySharedPreferencesMgr.getBoolean("float_windown_flag",false)){
                if(dialog == null){
                    dialog = CountDownDialog.buildDialog();
                }
                if(!dialog.isRunning()){
                    dialog.setMargin(43).setOutCancel(false).show(getSupportFragmentManager());
                    // The callback sends the user to the launcher, then starts recording and
                    // switches the notification to mode 1.
                    dialog.setCallback(()->{
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(homeIntent);
                        RecordSManage.getInstance().startRecord();
                        NotificationUtils.getInstance().showNotification(MainActivity.this, 1);
                    });
                }
            }else{
                LogUtil.e(App.getInstance().getIsMainBackground()+"开始录制功能============");
                // With the floating window on, there are two outcomes. If this activity is still
                // in the foreground, the user is sent home, the float window is swapped for the
                // menu window and recording waits for a tap. If the activity is already in the
                // background, recording starts at once.
                if(!App.getInstance().getIsMainBackground()){
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(homeIntent);
                    WindowManagerHelper.getInstance().removeFloatWindowView();
                    WindowManagerHelper.getInstance().showMenuWindowView(this);
                    ToastUtils.showShort("请点击悬浮窗按钮开始录制");
                }else{
                    screenRecordManage.startRecord();
                    NotificationUtils.getInstance().showNotification(MainActivity.this, 1);
                }

            }
        }else if (requestCode == Config.REQUEST_MEDIA_PROJECTION_MANAGER && resultCode == Activity.RESULT_OK) {
            // Event 7 only stores the consent, announces it with event 2002 and shows the mode 0
            // notification. It starts no capture.
            App.getInstance().setMpMgr(mediaProjectionManager);
            App.getInstance().setResultCode(resultCode);
            App.getInstance().setResultIntent(data);
            EventBusUtils.sendEvent(new BaseEvent<>(2002));
            NotificationUtils.getInstance().showNotification(MainActivity.this, 0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        App.getInstance().setMainBackground(true);
        LogUtil.e("=="+"onStop=="+App.getInstance().getIsMainBackground());
    }

    /**
     * Event types are handled as follows: 3001 reopens the floating window if its flag is on; 3
     * saves an edited file's record; 6 asks for consent for recording; 7 asks for consent only.
     */
    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        LogUtil.e("MainActivity->当前事件type：" + event.getType());
        if (event.getType() == 3001) {
            LogUtil.e("开启默认悬浮窗，当前的状态：" + WindowManagerHelper.getInstance().isShowNormalView());
            if (MySharedPreferencesMgr.getBoolean("float_windown_flag", false)) {
                WindowManagerHelper.getInstance().showFloatWindowView(MainActivity.this);
            }
        } else if (event.getType() == 3) {
            FileEditBean fileEditBean = (FileEditBean) event.getData();
            if (fileEditBean != null) {
                // An id of 0 means the file has no stored row, so a new one is inserted. Any other
                // id overwrites that row with fresh size and time. The trailing 1 and 2 are passed
                // as they stand.
                if (fileEditBean.getId() == 0) {
                    FileBeanHelper.getInstance().insertFileBean(new FileBean(fileEditBean.getFileName() + "", fileEditBean.getFilePath(
                    ), FileSizeUtils.getAutoFileOrFilesSize(fileEditBean.getFilePath()), DateUtils.getFormatTime(System.currentTimeMillis()), 1, 2));
                } else {
                    FileBean fileBean = new FileBean(fileEditBean.getFileName() + "", fileEditBean.getFilePath(
                    ), FileSizeUtils.getAutoFileOrFilesSize(fileEditBean.getFilePath()), DateUtils.getFormatTime(System.currentTimeMillis()), 1, 2);
                    fileBean.setId(fileEditBean.getId());
                    FileBeanHelper.getInstance().updateFileBean(fileBean);
                }
            }
        }else if(event.getType() == 6){
            // Kept in a field because onActivityResult calls getMediaProjection on this same
            // manager for REQUEST_RECORD_VIDEO.
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), Config.REQUEST_RECORD_VIDEO);
        }else if(event.getType() == 7){
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), Config.REQUEST_MEDIA_PROJECTION_MANAGER);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three calls share one try, so an exception from an earlier call skips the later ones
        // and is only printed.
        try {
            unregisterReceiver(receiver);
            ScreenUtils.releaseCamera();
            RecordSManage.getInstance().unbindService(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
