/*
 * Shows a membership offer with two selectable options, prices and a countdown whose end dismisses
 * the dialog. bindView looks up the views, fills prices from goodInfo and, when goodInfo is set,
 * starts a CountDownTimer whose length comes from a stored seconds value or the offer's limit.
 * Each tick splits the formatted time into up to four fields. onDestroyView cancels the timer, so
 * the null check in bindView lets a new view start another. The close icon uses the listener held
 * by the base class.
 */
package com.mellavel.screencap.app.dialog;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.frame.utils.StringUtils;
import com.mellavel.screencap.app.utils.TimeFormatUtils;
import com.welsalia.common.data.bean.GoodInfo;
import com.huawei.hms.videoeditor.ui.common.utils.MySharedPreferencesMgr;
import com.mellavel.screencap.app.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import com.welsalia.frame.rxbase.dialog.ViewHolder;

import com.welsalia.frame.rxbase.utils.LogUtil;

/**
 * @Description 会员弹框
 */
public class MemberCountDownDialog extends BaseDialog {
    private GoodInfo goodInfo;
    /**
     * Milliseconds; replaced in bindView before any timer starts and updated on every tick.
     */
    private long leftTime = 60 * 60 * 1000;
    private TextView realPriceTv;
    private TextView originalPriceTv;
    private TextView priceDescTv;
    private RelativeLayout oneLyt;
    private RelativeLayout twoLyt;

    private ImageView oneAcIv;
    private ImageView twoAcIv;
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private QMUIRoundButton toPayBtn;
    private ImageView closeImg;
    private CountDownTimer countDownTimer = null;
    /**
     * True while the first option is selected; changed only by the two option click handlers.
     */
    private boolean isSelectOne = true;

    private void selectOne(View view) {
        isSelectOne = true;
        oneAcIv.setImageResource(R.mipmap.ic_select_svip);
        twoAcIv.setImageResource(R.mipmap.ic_unselect_svip);
    }

    private void selectTwo(View view) {
        isSelectOne = false;
        twoAcIv.setImageResource(R.mipmap.ic_select_svip);
        oneAcIv.setImageResource(R.mipmap.ic_unselect_svip);
    }

    private void onPayClick(View v) {
    }

    private void startCountDown(long time) {
        // Ticks every 30 ms, so the seconds field refreshes many times within each second.
        countDownTimer = new CountDownTimer(time, 30) {
            @Override
            public void onTick(long millisUntilFinished) {
                leftTime = millisUntilFinished;
                String timeFormat = TimeFormatUtils.formatCountDown(millisUntilFinished);

                // Fields absent from the formatted string show as "00", e.g. a string with three
                // parts leaves the seconds field at "00".
                String[] times = timeFormat.split(":");
                LogUtil.e("timeFormat：" + timeFormat);

                tvDay.setText(times.length > 0 ? times[0] : "00");
                tvHour.setText(times.length > 1 ? times[1] : "00");
                tvMinute.setText(times.length > 2 ? times[2] : "00");
                tvSecond.setText(times.length > 3 ? times[3] : "00");
            }

            @Override
            public void onFinish() {
                // Dismissing removes the fragment, which destroys the view and so cancels the
                // timer in onDestroyView.
                dismiss();
            }
        }.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        oneLyt = holder.getView(R.id.one_lyt);
        twoLyt = holder.getView(R.id.two_lyt);

        oneAcIv = holder.getView(R.id.one_ac_iv);
        twoAcIv = holder.getView(R.id.two_ac_iv);

        tvDay = holder.getView(R.id.tv_day);
        tvHour = holder.getView(R.id.tv_hour);
        tvMinute = holder.getView(R.id.tv_minute);
        tvSecond = holder.getView(R.id.tv_second);
        toPayBtn = holder.getView(R.id.btn_to_pay);
        closeImg = holder.getView(R.id.iv_close);
        originalPriceTv = holder.getView(R.id.tv_month_price);
        priceDescTv = holder.getView(R.id.tv_price_desc);
        realPriceTv = holder.getView(R.id.tv_price);
        if (goodInfo != null) {
            realPriceTv.setText("¥" + goodInfo.getRealPrice());
            // Without an original price, both text views show the same fixed fallback text.
            originalPriceTv.setText(StringUtils.isNotEmpty(goodInfo.getOriginalPrice()) ? (goodInfo.getOriginalPrice() + "/永久") : "¥299/永久");
            priceDescTv.setText(StringUtils.isNotEmpty(goodInfo.getOriginalPrice()) ? (goodInfo.getOriginalPrice() + "/永久") : "¥299/永久");
            long leftTimeRem = MySharedPreferencesMgr.getLong("member_countdown_time");
            // The stored value is in seconds and wins when positive, e.g. 90 gives 90000 ms;
            // otherwise the offer's limit is converted the same way. Because leftTime is
            // recomputed here, a restarted countdown begins from these values, not from the last
            // tick.
            leftTime = (leftTimeRem > 0) ? (leftTimeRem * 1000) : (goodInfo.getLimitTime() * 1000);
            LogUtil.e(leftTimeRem + "=>剩余时间：" + goodInfo.getLimitTime());
            if (countDownTimer == null) {
                startCountDown(leftTime);
            }
        }

        oneLyt.setOnClickListener(this::selectOne);

        twoLyt.setOnClickListener(this::selectTwo);

        toPayBtn.setOnClickListener(this::onPayClick);

        // Clicking the close icon does nothing unless a listener was set before the view was
        // created.
        closeImg.setOnClickListener(clickListener);
    }

    /**
     * The countdown stops with the dialog's view; a new view starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_member_countdown;
    }
}
