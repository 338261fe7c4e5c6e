/*
 * Lets the user choose one of two sound modes for recording. The chosen mode is marked by a check
 * icon on its text view and saved as record_audio_flag with value 1 or 2. Mode 1 needs the
 * RECORD_AUDIO permission. Any change is refused with a toast while RecordSManage reports a
 * non-zero record state.
 */
package com.mellavel.screencap.app.activity;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.utils.RecordSManage;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.welsalia.frame.rxbase.utils.RxView;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.view.HeaderLayout;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sound_setting)
public class SoundSettingActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        tv_select_sound_01 = findViewById(R.id.tv_select_sound_1);
        tv_select_sound_02 = findViewById(R.id.tv_select_sound_2);
        // The stored value defaults to 0, which marks neither option and saves 0 back.
        setSoundType(MySharedPreferencesMgr.getInt("record_audio_flag",0));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        header_layout.setOnLeftImageViewClickListener(()->{
            finish();
        });
        RxView.setOnClickListeners(v->{
            // A record state of 0 is treated as idle. Otherwise the click leaves the current
            // choice unchanged and shows a toast.
            if(RecordSManage.getInstance().getRecordState() == 0){
                int id = v.getId();
                if (id == R.id.tv_select_sound_1) {
                    setSoundType(1);
                } else if (id == R.id.tv_select_sound_2) {
                    setSoundType(2);
                }
            }else{
                ToastUtil.show(mContext,R.mipmap.ic_download_failure,"录制中不可切换声音控制，以免造成异常！");
            }
        },tv_select_sound_01,tv_select_sound_02);
    }

    TextView tv_select_sound_01;
    TextView tv_select_sound_02;

    @Override
    protected void initData() {

    }

    static final String[] PERMISSIONS={Manifest.permission.RECORD_AUDIO};
    /**
     * For type 2, the icon moves to the second view and 2 is saved. For type 1 with the permission
     * held, the icon moves to the first view and 1 is saved. For type 1 without the permission,
     * the user is asked, and the icon and save happen only on grant. Any other type marks neither
     * view but is still saved.
     */
    private void setSoundType(int type){
        Drawable drawable= getDrawable(R.mipmap.icon_select_sound);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized to
        // its intrinsic dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if(type == 1){
            if (PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
                tv_select_sound_01.setCompoundDrawables(null,null,drawable,null);
                tv_select_sound_02.setCompoundDrawables(null,null,null,null);
            } else {
                // If the user denies the permission, the previous icon and the saved value stay as
                // they were.
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                tv_select_sound_01.setCompoundDrawables(null,null,drawable,null);
                                tv_select_sound_02.setCompoundDrawables(null,null,null,null);
                                MySharedPreferencesMgr.setInt("record_audio_flag",type);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                LogUtil.e("RecordPermissionDialog->用户拒绝了麦克风权限");
                            }
                        },
                        PERMISSIONS, false, null);
            }

        }else if(type == 2){
            tv_select_sound_02.setCompoundDrawables(null,null,drawable,null);
            tv_select_sound_01.setCompoundDrawables(null,null,null,null);
        }
        // Type 1 without the microphone permission is saved only once the permission is granted.
        if (type != 1 || PermissionsUtil.hasPermission(mContext, PERMISSIONS)) {
            MySharedPreferencesMgr.setInt("record_audio_flag",type);
        }
    }
}
