/*
 * Shows each GoodInfo plan as a row with its name and real price, plus a price field that has two
 * modes. For plans whose selected switch is set, that field shows a countdown. For the others, it
 * shows the original price struck through. The row whose adapter position equals mCurrIndex gets
 * the selected background and darker text. A single CountDownTimer is shared by all rows and is
 * created only while the field is null, so at most one countdown runs. finishCountDown cancels it
 * and clears the field so a later bind can start a new one.
 */
package com.mellavel.screencap.app.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.utils.DateUtils;
import com.welsalia.common.data.bean.GoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 描述：优惠套餐
 */
public class MemberListAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    private int mCurrIndex;
    private CountDownTimer timer = null;
    /**
     * Defaults to 10 minutes, that is 600000 ms. Each bind of a switched plan overwrites it with
     * getLimitTime() seconds times 1000, so 300 becomes 300000 ms.
     */
    private long countDownTime = 10 * 60 * 1000L;

    public MemberListAdapter(int mCurrIndex) {
        super(R.layout.item_member_detail);
        this.mCurrIndex = mCurrIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodInfo item) {
        // VIP会员
        helper.setText(R.id.tv_member_name, item.getName());
        helper.setText(R.id.tv_member_price, item.getRealPrice() + "");
        helper.setGone(R.id.tv_default_select, item.getSelectedSwitch());
        TextView tv = helper.getView(R.id.tv_cost_price);
        if (item.getSelectedSwitch()) {
            tv.setTextColor(mContext.getColor(R.color.white));
            // The new duration only takes effect if no timer exists yet, because startCountDown
            // ignores the call while one is running.
            countDownTime = item.getLimitTime() * 1000L;
            startCountDown(tv);
        } else {
            tv.setTextColor(Color.parseColor("#A2AFC6"));
            tv.setTextSize(12);
            tv.setText("¥" + item.getOriginalPrice());
            // setFlags replaces every paint flag, which drops anti-aliasing, so the next line has
            // to turn it back on.
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tv.getPaint().setAntiAlias(true);//抗锯齿
        }

        //选中
        if (getCurrIndex() == helper.getAdapterPosition()) {
            // Both branches set the background and both text colours, because recycled views keep
            // whatever the previous row set.
            helper.setBackgroundRes(R.id.item_vip_pay, R.drawable.shape_member_detail_bg_sel);
            helper.setTextColor(R.id.tv_member_price, Color.parseColor("#000000"));
            helper.setTextColor(R.id.tv_member_name, Color.parseColor("#000000"));
        } else {
            //未选中
            helper.setBackgroundRes(R.id.item_vip_pay, R.drawable.shape_member_detail_bg_nor);
            helper.setTextColor(R.id.tv_member_price, Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_member_name, Color.parseColor("#484847"));
        }
    }

    public int getCurrIndex() {
        return mCurrIndex;
    }

    public void setCurrIndex(int mCurrIndex) {
        this.mCurrIndex = mCurrIndex;
    }


    /**
     * Does nothing if a timer already runs, so the TextView that keeps ticking is the one from the
     * first bind. The timer ticks every second and writes the formatted remaining time into that
     * view.
     */
    private void startCountDown(TextView textView) {
        if (timer == null) {
            timer = new CountDownTimer(countDownTime, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    textView.setText(DateUtils.stringForTime(millisUntilFinished));
                    textView.setTextSize(14f);
                }

                @Override
                public void onFinish() {
                    // Clears the field when time runs out, so the next bind of a switched plan
                    // restarts the countdown.
                    finishCountDown();
                }
            };
            timer.start();
        }
    }

    /**
     * Does nothing when no timer exists, so it may be called repeatedly.
     */
    public void finishCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
