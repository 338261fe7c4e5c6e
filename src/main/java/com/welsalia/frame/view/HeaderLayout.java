/*
 * Builds a title bar in code: a clickable image pinned to the start edge and a single-line
 * centered title, both then filled from layout attributes. The constructor must create the views
 * before reading attributes, because initAttrs writes into them. Image taps go through one fixed
 * listener that forwards to whichever OnLeftClickListener was set last, so the listener can be set
 * or replaced at any time.
 */
package com.welsalia.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalia.frame.R;

/**
 * 标题栏：左边返回图片，中间标题。控件在代码中创建；布局里可用
 * app:left_image（返回图片）、app:center_text（标题）、app:center_textcolor（标题颜色）。
 */
public class HeaderLayout extends RelativeLayout {

    private ImageView mLeftImageView;
    private TextView mMidTextView;
    private OnLeftClickListener mOnLeftClickListener;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
        // 15 dp is converted to pixels for the screen density; for example, it becomes 45 px at
        // density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        mLeftImageView = new ImageView(context);
        mLeftImageView.setPadding(padding, 0, padding, 0);
        mLeftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLeftImageView.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onClick();
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height and the side padding give the image a tap area that spans the bar's
        // full height.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(mLeftImageView, leftParams);

        mMidTextView = new TextView(context);
        mMidTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mMidTextView.setGravity(Gravity.CENTER);
        mMidTextView.setSingleLine(true);
        LayoutParams midParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not in the space beside the image, so it stays
        // in the middle whatever the image's width.
        midParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mMidTextView, midParams);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderLayout);
        mLeftImageView.setImageDrawable(a.getDrawable(R.styleable.HeaderLayout_left_image));
        mMidTextView.setText(a.getText(R.styleable.HeaderLayout_center_text));
        // The title is black when the layout gives no color; a missing image or text attribute
        // leaves that view empty.
        mMidTextView.setTextColor(a.getColor(R.styleable.HeaderLayout_center_textcolor, Color.BLACK));
        // After recycle the TypedArray must not be read again.
        a.recycle();
    }

    public void setMidText(String text) {
        mMidTextView.setText(text);
    }

    public void setOnLeftImageViewClickListener(OnLeftClickListener listener) {
        mOnLeftClickListener = listener;
    }

    public interface OnLeftClickListener {
        void onClick();
    }
}
