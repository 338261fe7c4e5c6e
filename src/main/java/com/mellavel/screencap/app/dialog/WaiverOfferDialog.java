/*
 * A two-button confirm dialog. Tapping sure or cancel first calls the matching method on the
 * TwoBtnDialog.TwoBtnListener passed to setTwoBtnListener, if one is set, and then dismisses the
 * dialog.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.RxView;

public class WaiverOfferDialog extends BaseDialog {
    private TextView tv_sure;
    private TextView tv_cancel;
    private TwoBtnDialog.TwoBtnListener twoBtnListener;

    /**
     * The bundle is empty, because the dialog takes no parameters.
     */
    public static WaiverOfferDialog buildDialog() {
        WaiverOfferDialog dialog = new WaiverOfferDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface TwoBtnListener {
        void cancel();

        void sure();
    }

    /**
     * Must be set before a tap to receive it. If it is never set, both buttons only dismiss.
     */
    public void setTwoBtnListener(TwoBtnDialog.TwoBtnListener twoBtnListener) {
        this.twoBtnListener = twoBtnListener;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_waiver_of_offer;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog baseDialog) {
        tv_sure = holder.getView(R.id.tv_sure);
        tv_cancel = holder.getView(R.id.tv_cancel);

        // A single handler serves both buttons and branches on the view id. The listener is called
        // before dismiss, so it still runs while the dialog is attached.
        RxView.setOnClickListeners(v -> {
                    int viewId = v.getId();
                    if (viewId == R.id.tv_cancel) {
                        if (twoBtnListener != null)
                            twoBtnListener.cancel();
                        dismiss();
                    } else if (viewId == R.id.tv_sure) {
                        if (twoBtnListener != null)
                            twoBtnListener.sure();
                        dismiss();
                    }
                },
                tv_cancel,
                tv_sure
        );
    }
}
