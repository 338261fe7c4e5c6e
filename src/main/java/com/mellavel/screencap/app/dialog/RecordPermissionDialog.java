/*
 * Shows three permissions used for recording: screen capture, storage and microphone, each with a
 * button styled either as granted or as a prompt to act. checkPermission reads the current state
 * (the App's screen capture manager, the runtime storage and audio permissions, and a stored
 * record_audio_flag) and restyles the buttons. initEvent wires the taps, and the storage,
 * microphone and ignore paths call checkPermission again after changing state. The microphone row
 * has a third state, ignored, which is kept in preferences and not in the system.
 */
package com.mellavel.screencap.app.dialog;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class RecordPermissionDialog extends BaseDialog {

    private ImageView iv_close;
    private TextView tv_permission_screencap, tv_permission_store, tv_mike_agree, tv_mike_ignore;

    public static RecordPermissionDialog buildDialog(){
        RecordPermissionDialog dialog = new RecordPermissionDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_record_permission;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        iv_close = holder.getView(R.id.iv_close);
        tv_permission_screencap = holder.getView(R.id.tv_permission_screencap);
        tv_permission_store = holder.getView(R.id.tv_permission_store);
        tv_mike_agree = holder.getView(R.id.tv_mike_agree);
        tv_mike_ignore = holder.getView(R.id.tv_mike_ignore);
        checkPermission();
        initEvent();
    }

    /**
     * Each call sets text, background and color from the current state, so it can run again
     * whenever any of these may have changed.
     */
    public void checkPermission(){
        // A non-null manager from App counts as screen capture granted, and this dialog never
        // creates that manager itself.
        if (App.getInstance().getMpMgr() != null) {
            tv_permission_screencap.setText("已允许");
            tv_permission_screencap.setBackgroundResource(R.drawable.shape_common_corners_06_gray_line_bg);
            tv_permission_screencap.setTextColor(mContext.getResources().getColor(R.color.color_999));
        } else {
            tv_permission_screencap.setText("去允许");
            tv_permission_screencap.setBackgroundResource(R.drawable.shape_common_corners_06_blue_line_bg);
            tv_permission_screencap.setTextColor(mContext.getResources().getColor(R.color.blue));
        }

        // Checked against the storage permission pair in STORE_PERMISSION.
        if (PermissionsUtil.hasPermission(mContext, STORE_PERMISSION)) {
            tv_permission_store.setText("已允许");
            tv_permission_store.setBackgroundResource(R.drawable.shape_common_corners_06_gray_line_bg);
            tv_permission_store.setTextColor(mContext.getResources().getColor(R.color.color_999));
        } else {
            tv_permission_store.setText("去允许");
            tv_permission_store.setBackgroundResource(R.drawable.shape_common_corners_06_blue_line_bg);
            tv_permission_store.setTextColor(mContext.getResources().getColor(R.color.blue));
        }

        // Stored microphone choice: 1 means the user agreed, 2 means the user ignored it, and any
        // other value, including the default 0, shows the undecided state.
        int recordAudioFlag = MySharedPreferencesMgr.getInt("record_audio_flag", 0);
        if (recordAudioFlag == 1) {
            // With flag 1 the system permission is still checked again, and a missing grant brings
            // back the ask style and the ignore button.
            if (PermissionsUtil.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                tv_mike_agree.setText("已允许");
                tv_mike_agree.setBackgroundResource(R.drawable.shape_common_corners_06_gray_line_bg);
                tv_mike_agree.setTextColor(mContext.getResources().getColor(R.color.color_999));

                tv_mike_ignore.setVisibility(View.GONE);
                MySharedPreferencesMgr.setInt("record_audio_flag", 1);//录制麦克风权限 允许
            } else {
                tv_mike_agree.setText("去允许");
                tv_mike_agree.setBackgroundResource(R.drawable.shape_common_corners_06_blue_line_bg);
                tv_mike_agree.setTextColor(mContext.getResources().getColor(R.color.blue));

                tv_mike_ignore.setVisibility(View.VISIBLE);
            }
        } else if (recordAudioFlag == 2) {//录制麦克风权限 忽略
            // None of the branches makes tv_mike_agree visible again, so once flag 2 hides it the
            // row keeps the ignored look for this view.
            tv_mike_agree.setVisibility(View.GONE);
            tv_mike_ignore.setVisibility(View.VISIBLE);
            tv_mike_ignore.setText("已忽略");
            tv_mike_ignore.setBackgroundResource(R.drawable.shape_common_corners_06_red_line_bg);
            tv_mike_ignore.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            tv_mike_agree.setText("去允许");
            tv_mike_agree.setBackgroundResource(R.drawable.shape_common_corners_06_blue_line_bg);
            tv_mike_agree.setTextColor(mContext.getResources().getColor(R.color.blue));

            tv_mike_ignore.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent(){
        RxView.setOnClickListeners( view -> {
            int i = view.getId();
            if (i == R.id.iv_close){
                dismiss();
            }else if (i == R.id.tv_permission_screencap){
                // Does not request screen capture itself. It posts event code 7 on the event bus
                // and leaves the request to its subscriber, and this row keeps its look until
                // checkPermission runs again.
                EventBusUtils.sendEvent(new BaseEvent<>(7));

            }else if (i == R.id.tv_permission_store){
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // Reads all rows again, so the storage button switches to the granted
                        // style.
                        checkPermission();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        // On denial only a log line is written, and the row keeps its ask style so
                        // the user can tap again.
                        LogUtil.e("RecordPermissionDialog->用户拒绝了存储权限");
                    }
                }, STORE_PERMISSION, false, null);


            }else if (i == R.id.tv_mike_agree) {
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // The flag is written only when the permission is granted. A denial leaves
                        // the flag as it was.
                        MySharedPreferencesMgr.setInt("record_audio_flag", 1);//录制麦克风权限 允许
                        checkPermission();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        LogUtil.e("RecordPermissionDialog->用户拒绝了麦克风权限");
                    }
                }, RECORD_AUDIO_PERMISSION, false, null);

            }else if (i == R.id.tv_mike_ignore){
                // Ignoring changes no system permission, only the stored flag. checkPermission
                // then hides the agree button and styles ignore in red.
                MySharedPreferencesMgr.setInt("record_audio_flag", 2);//录制麦克风权限 忽略
                checkPermission();
            }
        }, iv_close, tv_permission_screencap, tv_permission_store, tv_mike_agree,tv_mike_ignore);
    }

    /**
     * Requested together by the storage row and checked together in checkPermission.
     */
    static final String[] STORE_PERMISSION = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    static final String[] RECORD_AUDIO_PERMISSION = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
}
