/*
 * Shows a prompt whose main button passes the click to the caller's listener, while the back text
 * and the close icon both just dismiss it.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.view.View;

import com.mellavel.screencap.app.R;

import com.welsalia.frame.rxbase.dialog.ViewHolder;

/**
 * @Description 去开通弹框
 */
public class OpenVipDialog extends BaseDialog {
    public static OpenVipDialog newInstance() {

        // An empty argument bundle; nothing in this class reads the arguments.
        Bundle args = new Bundle();

        OpenVipDialog fragment = new OpenVipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        holder.getView(R.id.load_more_btn).setOnClickListener(clickListener);
        holder.getView(R.id.tv_back).setOnClickListener(this::onBackClick);
        holder.getView(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_none_vip;
    }
}
