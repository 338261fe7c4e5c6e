/*
 * Shows a centred toast built from a custom layout with an optional icon and a message. Every
 * overload funnels into setToast, where 0 means no icon or the short duration.
 */
package com.welsalia.frame.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welsalia.frame.R;

/**
 * @Description: [吐司工具类]
 */
public class ToastUtil {

    public static void show(Context context, String msg){
        setToast(context,0,msg,0);
    }

    public static void show(Context context, String msg, int duration){
        setToast(context,0,msg,duration);
    }

    public static void show(Context context, int imgId, String msg){
        setToast(context,imgId,msg,0);
    }

    public static void show(Context context, int imgId, String msg, int duration){
        setToast(context,imgId,msg,duration);
    }

    public static void setToast(Context context, int imgId, String msg, int duration) {
        View mView = LayoutInflater.from(context).inflate(R.layout.common_toast_layout, null);

        ImageView showIcon =  mView.findViewById(R.id.iv_show_icon);

        // Resource id 0 is the no-icon marker, so the icon view is removed from the layout.
        if(imgId == 0){
            showIcon.setVisibility(View.GONE);
        }else{
            showIcon.setVisibility(View.VISIBLE);
            showIcon.setImageResource(imgId);
        }

        TextView showMsg =  mView.findViewById(R.id.tv_show_msg);
        showMsg.setText(msg);

        // A duration of 0 selects LENGTH_SHORT, and any other value passes straight through, so it
        // should be a Toast duration constant such as LENGTH_LONG.
        Toast toast = Toast.makeText(context, msg, duration == 0 ? Toast.LENGTH_SHORT : duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The inflated layout replaces the default toast view, so the text shown is the one set on
        // tv_show_msg.
        toast.setView(mView);
        toast.show();
    }

}
