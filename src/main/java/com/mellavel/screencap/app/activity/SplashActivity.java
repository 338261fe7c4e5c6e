/*
 * Shows the splash screen and opens MainActivity 1500 ms later. Until agreement_flag has been
 * saved, an agreement dialog must be answered first. Agreeing saves the flag, calls App.initInfo
 * and continues. Cancelling closes the app's splash without opening MainActivity.
 */
package com.mellavel.screencap.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mellavel.screencap.app.App;
import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.dialog.AgreementDialog;
import com.welsalia.frame.base.BaseActivity;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    AgreementDialog dialog;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        if(MySharedPreferencesMgr.getBoolean("agreement_flag",false)){
            affterCreate();
        }else{
            dialog = AgreementDialog.buildDialog();
            // setOutCancel(false) is passed so the dialog is answered through its buttons.
            dialog.setMargin(35).setOutCancel(false).show(getSupportFragmentManager());

            dialog.setClickListener((v)->{
                if(v.getId() == R.id.tv_btn_agree){
                    MySharedPreferencesMgr.setBoolean("agreement_flag",true);
                    App.getInstance().initInfo();
                    affterCreate();
                    dialog.dismiss();
                }else if(v.getId() == R.id.tv_btn_cancel){
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    private void affterCreate(){
        // finish after the launch keeps Back from returning to the splash screen.
        handler.postDelayed(() -> {
            startActivity(new Intent(mContext,MainActivity.class));
            finish();
        },1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending callback stops a splash that closes within the 1500 ms from still
        // opening MainActivity.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void initData() {

    }
}
