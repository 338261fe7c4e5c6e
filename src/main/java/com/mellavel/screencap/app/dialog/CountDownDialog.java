/*
 * Counts down from 3 on a Handler, one step per second, then notifies a Callback and closes
 * itself. convertView posts the first delayed message, and each message decrements countNum and
 * schedules the next one until the count reaches zero. onDestroyView clears pending messages and
 * resets the count, so a later show starts afresh. isRunning tells callers whether a countdown is
 * in progress.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;

public class CountDownDialog extends BaseDialog {

    /**
     * Steps remaining. It is reset to 3 after finishing and again when the view is destroyed.
     */
    int countNum = 3;

    TextView tv_show_num;

    Callback callback;

    boolean isRunning = false;

    public static CountDownDialog buildDialog(){
        CountDownDialog countDownDialog = new CountDownDialog();
        Bundle bundle = new Bundle();
        countDownDialog.setArguments(bundle);
        return countDownDialog;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_count_down;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        tv_show_num = holder.getView(R.id.tv_show_num);
        isRunning = true;
        // Trace: at 1 s the count goes from 3 to 2, at 2 s to 1, and at 3 s to 0. The message at 4
        // s sees zero and finishes, so the callback fires about four seconds after this call.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * 开启计时器
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try{
                if (msg.what == 0) {
                    if (countNum > 0) {
                        countNum--;
                        tv_show_num.setText("" + countNum);
                        handler.sendEmptyMessageDelayed(0,1000);
                    } else {
                        isRunning = false;
                        // The callback runs before dismiss, so it sees the dialog still showing.
                        if(callback != null){
                            callback.onCountDownFinish();
                        }
                        handler.removeMessages(0);
                        // Drops any message queued in the meantime, so no further step runs after
                        // the dialog closes.
                        handler.removeCallbacksAndMessages(null);
                        countNum = 3;
                        dismiss();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    /**
     * A countdown closed before it ends is dropped, and the next show starts again from 3.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        isRunning = false;
        countNum = 3;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onCountDownFinish();
    }

    public boolean isRunning(){
        return isRunning;
    }

}
