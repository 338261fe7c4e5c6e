/*
 * Screen whose layout_cancel and layout_logout rows both end the session through the same
 * two-button confirmation dialog, differing only in the message text and in the toast shown
 * afterwards. Confirming calls KotlinUtils.logout, posts a BaseEvent with code 5001 through
 * EventBusUtils, then dismisses the dialog and finishes the activity; declining only dismisses the
 * dialog.
 */
package com.mellavel.screencap.app.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.dialog.TwoBtnDialog;
import com.mellavel.screencap.app.utils.KotlinUtils;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.view.HeaderLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_manage)
public class AccountManageActivity extends BaseActivity {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;
    @ViewInject(R.id.layout_logout)
    RelativeLayout layout_logout;
    @ViewInject(R.id.layout_cancel)
    RelativeLayout layout_cancel;

    @Override
    protected void initEvent() {
        super.initEvent();
        // The header's left icon closes the screen at once, with no dialog.
        header_layout.setOnLeftImageViewClickListener(this::finish);
        layout_cancel.setOnClickListener(v->{
                logout("温馨提示","是否确认注销当前账号？","是","否",true);
        });
        layout_logout.setOnClickListener(v->{
            logout("温馨提示","是否确认退出当前账号？","是","否",false);
        });
    }

    /**
     * isCancel only selects which toast text follows a confirmation; the logout call and the event
     * are the same for both rows.
     */
    private void logout(String title,String message
            ,String sure,String cancel,boolean isCancel ){
        TwoBtnDialog twoBtnDialog = TwoBtnDialog.buildDialog(title, message, sure ,cancel);
        twoBtnDialog.setTwoBtnListener(new TwoBtnDialog.TwoBtnListener() {
            @Override
            public void sure() {
                KotlinUtils.INSTANCE.logout();
                EventBusUtils.sendEvent(new BaseEvent(5001));
                if (isCancel){
                    ToastUtil.show(mContext,"已注销");
                }else {
                    ToastUtil.show(mContext,"已退出登录");
                }
                // The dialog is dismissed before finish, so it is closed while the activity is
                // still running.
                twoBtnDialog.dismiss();
                finish();
            }
            @Override
            public void cancel() {
                twoBtnDialog.dismiss();
            }
        });
        twoBtnDialog.setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
    }

    /**
     * Both lifecycle hooks are left empty; all setup lives in initEvent.
     */
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }
}
