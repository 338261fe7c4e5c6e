/*
 * A general confirm dialog with a title, a message and two buttons. The buildDialog overloads fill
 * missing texts with empty strings and store all four in the arguments. convertView only replaces
 * layout texts whose values are non-empty, so an omitted button label keeps the layout's default.
 * Each button tap calls the matching TwoBtnListener method if one is set, then dismisses.
 */
package com.mellavel.screencap.app.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.utils.RxView;
import com.welsalia.frame.utils.Utils;

public class TwoBtnDialog extends BaseDialog {

    TextView tv_title;
    TextView tv_show_msg;
    TextView tv_sure ;
    TextView tv_cancel;

    TwoBtnListener twoBtnListener;

    public static TwoBtnDialog buildDialog(String title, String msg) {
        // Both button labels become "", which later leaves the layout's own labels in place.
        return buildDialog(title, msg, "");
    }

    public static TwoBtnDialog buildDialog(String title, String msg, String sure) {
        return buildDialog(title, msg, sure, "");
    }

    public static TwoBtnDialog buildDialog(String title, String msg, String sure, String cancel) {
        TwoBtnDialog dialog = new TwoBtnDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("sure", sure);
        bundle.putString("cancel", cancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_common_twobtn;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {

        // getArguments() is used without a null check, so the dialog must be created through a
        // buildDialog overload.
        String title = getArguments().getString("title");
        String msg = getArguments().getString("msg");
        String sure = getArguments().getString("sure");
        String cancel = getArguments().getString("cancel");


        tv_title = holder.getView(R.id.tv_title);
        tv_show_msg = holder.getView(R.id.tv_show_msg);
        tv_sure = holder.getView(R.id.tv_sure);
        tv_cancel = holder.getView(R.id.tv_cancel);

        // An empty value skips the setText and keeps the layout default; for example,
        // buildDialog("Delete", "Sure?") sets only the title and the message.
        if (Utils.isNotEmpty(title)) {
            tv_title.setText(title);
        }
        if (Utils.isNotEmpty(msg)) {
            tv_show_msg.setText(msg);
        }
        if (Utils.isNotEmpty(sure)) {
            tv_sure.setText(sure);
        }
        if (Utils.isNotEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }


        RxView.setOnClickListeners(view -> {
            int i = view.getId();
            if (i == R.id.tv_cancel) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // attached.
                if (twoBtnListener != null) {
                    twoBtnListener.cancel();
                }
                dismiss();
            } else if (i == R.id.tv_sure) {
                if (twoBtnListener != null) {
                    twoBtnListener.sure();
                }
                dismiss();
            }
        }, tv_cancel,tv_sure);
    }

    /**
     * Can be set before or after showing, because it is read only at tap time.
     */
    public void setTwoBtnListener(TwoBtnListener twoBtnListener) {
        this.twoBtnListener = twoBtnListener;
    }

    public interface TwoBtnListener {
        void cancel();

        void sure();
    }
}
