/*
 * Shows a retention prompt that fills its amount and button text from goodInfo when it is set, and
 * otherwise keeps the layout's own text.
 */
package com.mellavel.screencap.app.dialog;

import android.widget.TextView;

import com.welsalia.common.data.bean.GoodInfo;
import com.mellavel.screencap.app.R;

import com.welsalia.frame.rxbase.dialog.ViewHolder;

/**
 * @Description 挽留弹框
 */
public class RetentionDialog extends BaseDialog {
    private GoodInfo goodInfo;
    private TextView openVipBtn;
    private TextView tvMoney;

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        tvMoney = holder.getView(R.id.tv_money);
        openVipBtn = holder.getView(R.id.tv_open_vip);
        // The open and exit buttons share one listener, so the caller must tell them apart by the
        // clicked view.
        openVipBtn.setOnClickListener(clickListener);
        holder.getView(R.id.tv_exit).setOnClickListener(clickListener);
        if (goodInfo != null) {
            tvMoney.setText(goodInfo.getName());
            openVipBtn.setText(goodInfo.getRealPrice() + "元立即开通");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_retention;
    }
}
