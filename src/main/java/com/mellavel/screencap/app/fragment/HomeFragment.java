/*
 * Drives a home screen that starts, pauses, resumes and stops a screen recording in portrait or
 * landscape, and that turns a floating overlay window on or off. Tapping an orientation tile
 * checks storage permissions, plus microphone permission when the stored audio flag is 1. It then
 * saves the orientation on App, configures RecordSManage with the screen size and passes control
 * to ScreenUtils.checkPhoneAfterHandle. Recording progress arrives through receiveEvent, which
 * reruns updateUiState to show the pause and stop controls and to cover the other orientation's
 * tile. The overlay switch state lives in the preference "float_windown_flag", which initView, the
 * switch and both start paths read.
 */
package com.mellavel.screencap.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.dialog.CountDownDialog;
import com.mellavel.screencap.app.dialog.RecordPermissionDialog;
import com.mellavel.screencap.app.dialog.TwoBtnDialog;
import com.mellavel.screencap.app.dialog.UseAlertDialog;
import com.mellavel.screencap.app.utils.Config;
import com.mellavel.screencap.app.utils.DisplayUtils;
import com.mellavel.screencap.app.utils.FloatTools;
import com.mellavel.screencap.app.utils.RecordSManage;
import com.mellavel.screencap.app.utils.ScreenUtils;
import com.mellavel.screencap.app.utils.WindowManagerHelper;
import com.welsalia.frame.base.BaseFragment;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.github.dfqin.grantor.PermissionsUtil;

public class HomeFragment extends BaseFragment {

    private RelativeLayout rl_vertical, rl_horizontal;
    private View view_vl_disable, view_hl_disable;
    private LinearLayout layout_vl_screencap, layout_hl_screencap;
    private ImageView iv_vl_screencap, iv_vl_screencap_left, iv_vl_screencap_right;
    private ImageView iv_hl_screencap, iv_hl_screencap_left, iv_hl_screencap_right;
    private ImageView btn_switch;
    /**
     * Mirrors the preference "float_windown_open_flag". It is loaded in onResume and overwritten
     * by type-4 events. When true, the switch skips the explanatory dialog and requests overlay
     * permission directly.
     */
    private boolean isShowAlertFlag = false;
    private UseAlertDialog alertDialog;
    private TwoBtnDialog twoBtnDialog;
    /**
     * Built lazily and reused by both start methods and by type-5 events; a type-2002 event
     * rechecks permissions only if this dialog already exists.
     */
    RecordPermissionDialog permissionDialog = null;
    /**
     * Countdown dialog, built on the first type-8 event and kept so a running countdown can be
     * detected and not shown twice.
     */
    CountDownDialog dialog = null;

    /**
     * Used when the preference "record_audio_flag" equals 1; any other value, including the
     * default 0, selects PERMISSIONS_STORAGE.
     */
    final static String[] PERMISSIONS_WITH_AUDIO = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    final static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected Object getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        rl_vertical = view.findViewById(R.id.rl_vertical);
        rl_horizontal = view.findViewById(R.id.rl_horizontal);
        view_vl_disable = view.findViewById(R.id.view_vl_disable);
        view_hl_disable = view.findViewById(R.id.view_hl_disable);
        layout_vl_screencap = view.findViewById(R.id.layout_vl_screencap);
        iv_vl_screencap = view.findViewById(R.id.iv_vl_screencap);
        iv_vl_screencap_left = view.findViewById(R.id.iv_vl_screencap_left);
        iv_vl_screencap_right = view.findViewById(R.id.iv_vl_screencap_right);
        layout_hl_screencap = view.findViewById(R.id.layout_hl_screencap);
        iv_hl_screencap = view.findViewById(R.id.iv_hl_screencap);
        iv_hl_screencap_left = view.findViewById(R.id.iv_hl_screencap_left);
        iv_hl_screencap_right = view.findViewById(R.id.iv_hl_screencap_right);
        btn_switch = view.findViewById(R.id.btn_switch);

        // Restores the switch icon from the stored flag and, when it is on, shows the floating
        // window again, so the overlay comes back each time this view is created.
        boolean isFloatOn = MySharedPreferencesMgr.getBoolean("float_windown_flag", false);
        if (isFloatOn) {
            btn_switch.setImageResource(R.mipmap.icon_switch_open);
        } else {
            btn_switch.setImageResource(R.mipmap.icon_switch_close);
        }

        if (isFloatOn)
            WindowManagerHelper.getInstance().showFloatWindowView(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume from the value type-4 events persist, then both panels are
        // rebuilt from the current recording state.
        isShowAlertFlag = MySharedPreferencesMgr.getBoolean("float_windown_open_flag", false);
        updateUiState();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // One listener serves all six views and dispatches on the view id; the manager singleton
        // is fetched on each click.
        RxView.setOnClickListeners(v -> {
            int id = v.getId();
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            // A start tile does nothing while either disable overlay is visible. updateUiState
            // shows one in states 1 and 2, so a second recording cannot be started from here.
            if (id == R.id.rl_vertical) {
                //竖屏录制，判断状态
                if (view_hl_disable.getVisibility() == View.VISIBLE || view_vl_disable.getVisibility() == View.VISIBLE)
                    return;

                startVScreenCap();

            } else if (id == R.id.rl_horizontal) {
                if (view_hl_disable.getVisibility() == View.VISIBLE || view_vl_disable.getVisibility() == View.VISIBLE)
                    return;

                startHScreenCap();

            } else if (id == R.id.iv_vl_screencap_left) {
                //竖屏暂停或继续
                if (screenRecordManage.getRecordState() == 1) {
                    // State 1 is treated as recording (updateUiState shows the pause icon then),
                    // so a tap pauses; any other state, such as 2, resumes through startRecord.
                    // The landscape left button uses the same rule.
                    screenRecordManage.pauseRecord();
                } else {
                    screenRecordManage.startRecord();
                }

            } else if (id == R.id.iv_vl_screencap_right) {
                //竖屏录制结束
                screenRecordManage.stopRecord();

            } else if (id == R.id.iv_hl_screencap_left) {
                LogUtil.e("iv_hl_screencap_left:横屏录制左边按钮");
                //横屏暂停或继续
                if (screenRecordManage.getRecordState() == 1) {
                    screenRecordManage.pauseRecord();
                } else {
                    screenRecordManage.startRecord();
                }

            } else if (id == R.id.iv_hl_screencap_right) {
                //横屏录制结束
                LogUtil.e("iv_hl_screencap_right:横屏录制右边按钮");
                screenRecordManage.stopRecord();
            }
        }, rl_horizontal, rl_vertical, iv_vl_screencap_left, iv_vl_screencap_right, iv_hl_screencap_left, iv_hl_screencap_right);

        // The current value comes from preferences, not from the icon, so the toggle always
        // inverts the stored flag.
        btn_switch.setOnClickListener(v -> {
            boolean isFloatOn = MySharedPreferencesMgr.getBoolean("float_windown_flag", false);
            // Android M and later need overlay permission. When it is granted, the flag is
            // flipped, the icon and floating window are updated, and a 2001 event is sent so
            // receivers, including this fragment's receiveEvent, refresh the switch icon.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(mContext)) {
                    boolean isOn = !isFloatOn;
                    if (isOn) {
                        btn_switch.setImageResource(R.mipmap.icon_switch_open);
                        WindowManagerHelper.getInstance().showFloatWindowView(getActivity());
                    } else {
                        btn_switch.setImageResource(R.mipmap.icon_switch_close);
                        WindowManagerHelper.getInstance().removeFloatWindowView();
                    }
                    MySharedPreferencesMgr.setBoolean("float_windown_flag", isOn);
                    LogUtil.e("当前开关值：" + MySharedPreferencesMgr.getBoolean("float_windown_flag", false));
                    EventBusUtils.sendEvent(new BaseEvent<>(2001));

                } else {
                    // Without the permission, a set alert flag goes straight to the system
                    // permission request; otherwise UseAlertDialog is shown first, created once
                    // and then reused.
                    if (isShowAlertFlag) {
                        FloatTools.requestOverlayPermission(getActivity());

                    } else {
                        if (alertDialog == null) {
                            alertDialog = UseAlertDialog.buildDialog(getActivity());
                        }
                        alertDialog.setMargin(25).setOutCancel(false).show(getChildFragmentManager());
                        // The listener is attached after show(). open() requests the permission,
                        // while cancel() opens a two-button dialog whose own cancel() callback
                        // requests the permission and whose sure() does nothing.
                        alertDialog.setUseAlertListener(new UseAlertDialog.UseAlertListener() {
                            @Override
                            public void cancel() {
                                twoBtnDialog = TwoBtnDialog.buildDialog("提示", "您后续可以在主页右上方，开启录屏悬浮窗", "暂不开启", "现在开启");
                                twoBtnDialog.setMargin(25).setOutCancel(false).show(getChildFragmentManager());
                                twoBtnDialog.setTwoBtnListener(new TwoBtnDialog.TwoBtnListener() {
                                    @Override
                                    public void cancel() {
                                        FloatTools.requestOverlayPermission(getActivity());
                                    }

                                    @Override
                                    public void sure() {

                                    }
                                });
                            }

                            @Override
                            public void open() {
                                FloatTools.requestOverlayPermission(getActivity());
                            }
                        });
                    }
                }
            } else {
                // Below M no overlay permission is checked and no 2001 event is sent; only the
                // flag, icon and window change.
                boolean isOn = !isFloatOn;
                if (isOn) {
                    btn_switch.setImageResource(R.mipmap.icon_switch_open);
                    WindowManagerHelper.getInstance().showFloatWindowView(getActivity());
                } else {
                    btn_switch.setImageResource(R.mipmap.icon_switch_close);
                    WindowManagerHelper.getInstance().removeFloatWindowView();
                }
                MySharedPreferencesMgr.setBoolean("float_windown_flag", isOn);
            }
        });
    }

    @Override
    public void receiveEvent(BaseEvent event) {
        super.receiveEvent(event);
        LogUtil.e("HomeFragment->当前事件type：" + event.getType());
        // Handled types: 4 carries a Boolean stored as the alert flag; 2001 refreshes the switch
        // icon; 2002 rechecks an existing permission dialog; 4001 and 4002 rebuild the panels;
        // 4003 only resets them; 5 shows the permission dialog; 8 starts the countdown. Any other
        // type is only logged.
        if (event.getType() == 4) {
            // The cast unboxes the payload, so a non-Boolean payload throws ClassCastException and
            // a null one throws NullPointerException.
            isShowAlertFlag = (Boolean) event.getData();
            MySharedPreferencesMgr.setBoolean("float_windown_open_flag", isShowAlertFlag);
            LogUtil.e("isShow:" + isShowAlertFlag);

        } else if (event.getType() == 2001) {
            boolean isFloatOn = MySharedPreferencesMgr.getBoolean("float_windown_flag", false);
            if (isFloatOn) {
                btn_switch.setImageResource(R.mipmap.icon_switch_open);
            } else {
                btn_switch.setImageResource(R.mipmap.icon_switch_close);
            }

        } else if (event.getType() == 2002) {
            //再次检测录屏权限
            if (permissionDialog != null)
                permissionDialog.checkPermission();

        } else if (event.getType() == 4001
                || event.getType() == 4002) {
            updateUiState();

        } else if (event.getType() == 4003) {
            resetScreenCap();

        } else if (event.getType() == 5) {
            if (permissionDialog == null)
                permissionDialog = RecordPermissionDialog.buildDialog();

            permissionDialog.setMargin(15).setOutCancel(false).show(getChildFragmentManager());
        } else if (event.getType() == 8) {
            //开始倒计时录制
            countDownRecord();
        }

    }

    /**
     * 更新ui
     */
    private void updateUiState() {
        // Always resets first, so states other than 1 and 2 leave both tiles idle. Example:
        // portrait in state 2 shows the portrait control row with the start icon and covers the
        // landscape tile.
        resetScreenCap();
        RecordSManage screenRecordManage = RecordSManage.getInstance();
        LogUtil.e("重置UI,当前录制状态：" + screenRecordManage.getRecordState() + "; 屏幕方向：" + App.getInstance().getRecordOrientation());

        // Any orientation other than RECORD_WAY_VSCREEN is handled as landscape.
        if (App.getInstance().getRecordOrientation() == Config.RECORD_WAY_VSCREEN) {
            LogUtil.e("当前 竖屏 录制的状态：" + screenRecordManage.getRecordState());
            if (screenRecordManage.getRecordState() == 1) {
                // runOnUiThread runs the change at once on the main thread and posts it there from
                // any other thread; requireActivity throws IllegalStateException if the fragment
                // is not attached.
                requireActivity().runOnUiThread(() -> {
                    view_hl_disable.setVisibility(View.VISIBLE);
                    iv_vl_screencap.setVisibility(View.GONE);
                    layout_vl_screencap.setVisibility(View.VISIBLE);
                    iv_vl_screencap_left.setImageResource(R.mipmap.icon_screen_cap_pause);
                });
                LogUtil.e("当前竖屏录制的状态：录制中");
            } else if (screenRecordManage.getRecordState() == 2) {
                requireActivity().runOnUiThread(() -> {
                    view_hl_disable.setVisibility(View.VISIBLE);
                    iv_vl_screencap.setVisibility(View.GONE);
                    layout_vl_screencap.setVisibility(View.VISIBLE);
                    iv_vl_screencap_left.setImageResource(R.mipmap.icon_screen_cap_start);
                });
                LogUtil.e("当前竖屏录制的状态：暂停中");
            }
        } else {
            LogUtil.e("当前 横屏 录制的状态：" + screenRecordManage.getRecordState());
            if (screenRecordManage.getRecordState() == 1) {
                requireActivity().runOnUiThread(() -> {
                    view_vl_disable.setVisibility(View.VISIBLE);
                    iv_hl_screencap.setVisibility(View.GONE);
                    layout_hl_screencap.setVisibility(View.VISIBLE);
                    iv_hl_screencap_left.setImageResource(R.mipmap.icon_screen_cap_pause);
                });
                LogUtil.e("当前横屏录制的状态：录制中");
            } else if (screenRecordManage.getRecordState() == 2) {
                requireActivity().runOnUiThread(() -> {
                    view_vl_disable.setVisibility(View.VISIBLE);
                    iv_hl_screencap.setVisibility(View.GONE);
                    layout_hl_screencap.setVisibility(View.VISIBLE);
                    iv_hl_screencap_left.setImageResource(R.mipmap.icon_screen_cap_start);
                });
                LogUtil.e("当前横屏录制的状态：暂停中");
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 重置组件
     */
    private void resetScreenCap() {
        // Hides both disable overlays and both control rows and shows both idle icons. It uses the
        // same runOnUiThread queue as updateUiState, so this reset runs before the state-specific
        // changes that follow it.
        requireActivity().runOnUiThread(() -> {
            view_hl_disable.setVisibility(View.GONE);
            view_vl_disable.setVisibility(View.GONE);
            layout_hl_screencap.setVisibility(View.GONE);
            layout_vl_screencap.setVisibility(View.GONE);
            iv_vl_screencap.setVisibility(View.VISIBLE);
            iv_hl_screencap.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 竖屏录制
     */
    private void startVScreenCap() {
        // If a needed permission is missing, only the permission dialog is shown and recording is
        // not started.
        int audioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
        if (!PermissionsUtil.hasPermission(getActivity(), audioFlag == 1 ? PERMISSIONS_WITH_AUDIO : PERMISSIONS_STORAGE)) {
            if (permissionDialog == null)
                permissionDialog = RecordPermissionDialog.buildDialog();

            permissionDialog.setMargin(15).setOutCancel(false).show(getChildFragmentManager());

        } else {
            // The orientation is saved before anything else so that updateUiState later picks the
            // portrait panel.
            App.getInstance().setRecordOrientation(Config.RECORD_WAY_VSCREEN);
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            // The service is connected, then setConfig receives width, height and dpi in screen
            // order. Example: a 1080 by 2400 screen gives 1080, 2400 here and 2400, 1080 in the
            // landscape path.
            screenRecordManage.connectService(getActivity());
            //这里修改录屏数据（竖屏录制用）

            screenRecordManage.setConfig(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), DisplayUtils.getDensityDpi());

            // Chooses the checkPhoneAfterHandle mode: 1 with false when getMpMgr() is null;
            // otherwise 3 with true if the overlay flag is on, or 2 with false if it is off.
            if (App.getInstance().getMpMgr() != null) {
                if (MySharedPreferencesMgr.getBoolean("float_windown_flag", false)) {
                    ScreenUtils.checkPhoneAfterHandle(getActivity(), 3, true);
                } else {
                    ScreenUtils.checkPhoneAfterHandle(getActivity(), 2, false);
                }
            } else {
                ScreenUtils.checkPhoneAfterHandle(getActivity(), 1, false);
            }
        }
    }

    /**
     * 设置App进入后台并回到手机主页面
     */
    public void setToBackground() {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher's home screen, which moves this app
        // behind it without finishing it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 横屏录制
     */
    private void startHScreenCap() {
        // Same flow as startVScreenCap, except for the landscape orientation constant and the
        // swapped width and height passed to setConfig.
        int audioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
        if (!PermissionsUtil.hasPermission(getActivity(), audioFlag == 1 ? PERMISSIONS_WITH_AUDIO : PERMISSIONS_STORAGE)) {
            if (permissionDialog == null)
                permissionDialog = RecordPermissionDialog.buildDialog();

            permissionDialog.setMargin(15).setOutCancel(false).show(getChildFragmentManager());

        } else {
            // Saved first so updateUiState later treats this recording as landscape.
            App.getInstance().setRecordOrientation(Config.RECORD_WAY_HSCREEN);
            RecordSManage screenRecordManage = RecordSManage.getInstance();
            screenRecordManage.connectService(getActivity());
            //这里修改录屏数据（横屏录制用）
            screenRecordManage.setConfig(DisplayUtils.getScreenHeight(), DisplayUtils.getScreenWidth(), DisplayUtils.getDensityDpi());

            if (App.getInstance().getMpMgr() != null) {
                if (MySharedPreferencesMgr.getBoolean("float_windown_flag", false)) {
                    ScreenUtils.checkPhoneAfterHandle(getActivity(), 3, true);
                } else {
                    ScreenUtils.checkPhoneAfterHandle(getActivity(), 2, false);
                }
            } else {
                ScreenUtils.checkPhoneAfterHandle(getActivity(), 1, false);
            }
        }
    }

    /**
     * 倒计时录制
     */
    private void countDownRecord() {
        // The dialog is kept after its first use so isRunning can be checked across type-8 events.
        if (dialog == null)
            dialog = CountDownDialog.buildDialog();


        // While a countdown is running, another type-8 event is ignored, so only one recording
        // start is scheduled.
        if (!dialog.isRunning()) {
            dialog.setMargin(43).setOutCancel(false).show(getChildFragmentManager());
            // Set after show(). When the countdown ends, the app goes to the background only if
            // the overlay switch is off, then recording starts.
            dialog.setCallback(() -> {
                if (!MySharedPreferencesMgr.getBoolean("float_windown_flag", false))
                    setToBackground();

                RecordSManage.getInstance().startRecord();
            });
        }
    }
}
