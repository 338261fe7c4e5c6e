/*
 * Shows a full-screen loading dialog and a bottom action menu for a video. Both are kept in one
 * static Dialog field, so dismiss closes whichever dialog was created last. The loading dialog
 * dismisses any earlier dialog before replacing the field. The menu only wires the caller's
 * listener, so that listener has to call dismiss to close it.
 */
package com.mellavel.screencap.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavel.screencap.app.R;
import com.welsalia.frame.utils.Utils;

/**
 * 对话框工具类
 */
public class DialogUtils {
    /**
     * Shared by both show methods and dismiss. It holds only the most recently created dialog.
     */
    private static Dialog dialog;

    /**
     * 显示加载框
     */
    public static void showProgressDialogWithMessage(Context context, String message) {
        // A non-Activity context shows nothing, because an Activity is needed for the finishing
        // check below.
        if (!(context instanceof Activity)) {
            return;
        }
        // When Utils.isEmpty reports the message empty, the default loading text is used. "..." is
        // appended either way, so "Saving" shows as "Saving...".
        if (Utils.isEmpty(message)) {
            message = "加载中";
        }
        // No dialog is shown for an activity that is already finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // The earlier dialog is closed before the field is overwritten; otherwise it would stay on
        // screen with no reference left to dismiss it.
        DialogUtils.dismiss();
        dialog = new Dialog(context, R.style.Theme_Light_FullScreenDialogAct);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(context).inflate(R.layout.app_loading_message_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        TextView progressbarHint = v.findViewById(R.id.app_progressbar_hint);
        progressbarHint.setText(message + "...");

        dialog.setContentView(v, params);
        // Touching outside does not close it, but the cancelable setting is left at its default,
        // so the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.dismiss();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 选择处理视频菜单(可编辑、可重命名、可分享)
     */
    public static void chooseHandleVideoMore(Activity activity, int handleType, View.OnClickListener listener) {
        // Unlike the loading dialog, this one does no Activity or finishing check and does not
        // dismiss the previous dialog first.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_handle_video_menu, null);
        dialog = new Dialog(activity, R.style.Theme_Light_FullScreenDialogAct);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //设置对话框的布局和位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height places the menu at the bottom of the screen.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed position and size to the dialog's window.
        dialog.onWindowAttributesChanged(wl);
        // 点击外围不解散
        dialog.setCanceledOnTouchOutside(false);

        TextView mEdit = view.findViewById(R.id.tv_select_edit);
        TextView mRename = view.findViewById(R.id.tv_select_rename);
        TextView mShare = view.findViewById(R.id.tv_select_share);
        TextView mCancel = view.findViewById(R.id.tv_select_cancel);

        // handleType 2 hides Edit; any other value shows it and wires it. All buttons share one
        // listener, so it must tell them apart by view id.
        if (handleType == 2) { //类型为2时不显示【编辑】按钮
            mEdit.setVisibility(View.GONE);
        } else {
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setOnClickListener(listener);
        }

        mRename.setOnClickListener(listener);
        mShare.setOnClickListener(listener);
        // Cancel goes to the caller's listener, not to a built-in dismiss, so the dialog closes
        // only when the caller calls dismiss.
        mCancel.setOnClickListener(listener);

        dialog.show();
    }

    /**
     * 隐藏对话框
     */
    public static void dismiss() {
        // Any exception thrown while dismissing is caught and printed, so callers never need to
        // handle it.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
