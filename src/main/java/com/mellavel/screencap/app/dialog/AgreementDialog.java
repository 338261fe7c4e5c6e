/*
 * Shows the agreement dialog: a text view holds the agreement text with two tappable ranges, and
 * each range opens WebViewActivity with a title extra and a page address extra. buildDialog makes
 * an instance with an empty argument bundle. The base dialog inflates the layout from
 * setUpLayoutId and then calls convertView, which binds the views, routes both buttons to
 * clickListener and builds the styled text in init.
 */
package com.mellavel.screencap.app.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.activity.WebViewActivity;
import com.welsalia.frame.rxbase.dialog.BaseDialog;
import com.welsalia.frame.rxbase.dialog.ViewHolder;

public class AgreementDialog extends BaseDialog {

    /**
     * 显示协议内容的文本
     */
    TextView tv_show_agree_01;

    public static AgreementDialog buildDialog(){
        AgreementDialog agreementDialog = new AgreementDialog();
        Bundle bundle = new Bundle();
        agreementDialog.setArguments(bundle);
        return agreementDialog;
    }

    @Override
    public int setUpLayoutId() {
        return R.layout.dialog_agreement_layout;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        tv_show_agree_01 = holder.getView(R.id.tv_show_agree_01);
        // Both buttons share clickListener, which is inherited from BaseDialog, so what each
        // button does is decided there and not in this class.
        holder.setOnClickListener(R.id.tv_btn_agree,clickListener);
        holder.setOnClickListener(R.id.tv_btn_cancel,clickListener);
        init();
    }

    private void init(){
        // The span offsets below are character positions in this appended string, so they only
        // line up with the text as it stands in the string resource. Changing that resource means
        // changing the ranges 17–23 and 24–30, and a text shorter than 30 characters makes setSpan
        // throw.
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append(getString(R.string.agreement_content_01));

        //设置点击的颜色
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("link", "http://203.0.113.10:8080/#/news/user_agreement/huawei/69");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FC6DEF"));
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 17 to 22, since the end index 23 is exclusive.
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the range would join the
        // link.
        text.setSpan(clickableSpan, 17, 23,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        tv_show_agree_01.setText(text);
        //设置点击的颜色
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("link", "http://203.0.113.10:8080/#/news/privacy_policy/huawei/67");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F94EFF"));
                ds.setUnderlineText(false);
            }
        };
        text.setSpan(clickableSpan, 24, 30,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the text view would not deliver taps to the ClickableSpans,
        // so the links would be drawn but would do nothing.
        tv_show_agree_01.setMovementMethod(LinkMovementMethod.getInstance());

        // Set again so the view holds the builder with both spans applied.
        tv_show_agree_01.setText(text);
    }

}
