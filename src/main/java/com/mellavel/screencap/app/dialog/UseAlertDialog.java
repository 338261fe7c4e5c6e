/*
 * An alert with cancel and open buttons and a checkbox. A button tap calls the matching
 * UseAlertListener method if one is set, then dismisses. Each checkbox change swaps the checkbox
 * icon and posts event code 4 with the checked state on the event bus, so a subscriber follows the
 * box as it changes and not only when the dialog closes.
 */
package com.mellavel.screencap.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.RxView;

public class UseAlertDialog extends BaseDialog {

    private TextView tv_cancel, tv_open;

    private CheckBox checkbox;

    private Activity activity = null;

    private UseAlertListener useAlertListener;

    /**
     * Sets the base dialog's mContext from the given activity, so it is filled in from
     * construction on.
     */
    public UseAlertDialog(Activity mActicity){
        activity = mActicity;
        mContext = mActicity;
    }

    /**
     * Used when the system re-creates the dialog, e.g. after a rotation.
     */
    public UseAlertDialog() {
    }


    /**
     * Uses the activity constructor and an empty arguments bundle.
     */
    public static UseAlertDialog buildDialog(Activity mActicity) {
        UseAlertDialog dialog = new UseAlertDialog(mActicity);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_use_alert;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        tv_cancel = holder.getView(R.id.tv_cancel);
        tv_open = holder.getView(R.id.tv_open);
        checkbox = holder.getView(R.id.checkbox);

        RxView.setOnClickListeners(view -> {
            int i = view.getId();
            if (i == R.id.tv_cancel) {
                if (useAlertListener != null) {
                    useAlertListener.cancel();
                }
                dismiss();
            } else if (i == R.id.tv_open) {
                if (useAlertListener != null) {
                    useAlertListener.open();
                }
                dismiss();
            }

        }, tv_cancel, tv_open);

        // The icon is set by hand for each state, and the box keeps its layout look until the
        // first change.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkbox.setButtonDrawable(R.mipmap.icon_check_selected);
            } else {
                checkbox.setButtonDrawable(R.mipmap.icon_check_normal);
            }

            // Sent on every toggle, so checking and then unchecking sends two events, true and
            // then false.
            BaseEvent<Boolean> baseEvent = new BaseEvent<>(4, isChecked);
            EventBusUtils.sendEvent(baseEvent);
        });
    }

    /**
     * Read only at tap time. If it is null, the buttons still dismiss.
     */
    public void setUseAlertListener(UseAlertListener useAlertListener) {
        this.useAlertListener = useAlertListener;
    }

    public interface UseAlertListener {
        void cancel();

        void open();
    }
}
