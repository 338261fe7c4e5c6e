/*
 * Horizontal bottom bar that inflates its tab layout into itself, wires three tab views to one
 * click listener and shows which tab is checked. A click on a tab other than the checked one first
 * reports the view id to the registered OnTabCheckChangedListener, then calls onChecked. onChecked
 * stores the id and posts it to a Handler, whose check pass marks the first two children of the
 * matching tab as selected and clears them on every other tab. Index-based helpers let callers
 * click or look up a tab by position.
 */
package com.welsalia.frame.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welsalia.frame.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTabGroup extends LinearLayout {
    View mainView = null;
    Context mContext;
    private ViewGroup tabLayout;
    private List<String> mImgs_nor = new ArrayList<>();
    private List<String> mImgs_check = new ArrayList<>();
    /**
     * Starts at -1 before any tab is checked; initView sets it to the first tab during
     * construction.
     */
    private int mCheckedId = -1;
    private OnTabCheckChangedListener mOnTabCheckChangedListener;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread creating the
     * view; check therefore runs on that thread in a later message, not inside onChecked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int checkId = (int) msg.obj;
                check(checkId);
            }
        }
    };
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already checked does nothing, so the listener only hears
            // real changes.
            if (mCheckedId != v.getId()) {
                if (mOnTabCheckChangedListener != null) {
                    mOnTabCheckChangedListener.onTabCheckChanged(tabLayout, v.getId());
                }
                onChecked(v.getId());
            }
        }
    };

    public HomeTabGroup(Context context) {
        super(context);
        mContext = context;
        setOrientation(HORIZONTAL);
        init();
    }

    public HomeTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(HORIZONTAL);
        init();
    }

    private void init() {
        initView();
    }

    public void setOnTabCheckChangedListener(OnTabCheckChangedListener mOnTabCheckChangedListener) {
        this.mOnTabCheckChangedListener = mOnTabCheckChangedListener;
    }

    private void initView() {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_tab, this);
        tabLayout = mainView.findViewById(R.id.tab_layout);
        mainView.findViewById(R.id.tab_layout1).setOnClickListener(mOnClickListener);
        mainView.findViewById(R.id.tab_layout2).setOnClickListener(mOnClickListener);
        mainView.findViewById(R.id.tab_layout3).setOnClickListener(mOnClickListener);
        // Selects the first tab by default; the visual update happens later, when the handler
        // processes the message.
        onChecked(R.id.tab_layout1);
    }

    /**
     * Needs at least 11 entries: positions 1 to 5 go to the normal list and 6 to 10 to the checked
     * list, while position 0 is skipped. Each call appends, so calling twice leaves ten entries in
     * each list.
     */
    public void setThemeData(List<String> images) {
        for (int i = 1; i < 6; i++) {
            mImgs_nor.add(images.get(i));
        }
        for (int i = 6; i < 11; i++) {
            mImgs_check.add(images.get(i));
        }
        // Re-posts the current checked id to refresh the selection.
        onChecked(mCheckedId);
    }

    private void check(int id) {
        // Each child of tabLayout is cast to ViewGroup and needs at least two children of its own.
        if (tabLayout != null && tabLayout.getChildCount() > 0) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(i);
                View textView = viewGroup.getChildAt(0);
                int width = textView.getWidth();
                int height = textView.getHeight();
                // Every tab background is reset to white in the same pass.
                mainView.findViewById(R.id.tab_layout1 + i).setBackgroundColor(mContext.getResources().getColor(R.color.white));
                if (viewGroup.getId() == id) {
                    viewGroup.getChildAt(0).setSelected(true);
                    viewGroup.getChildAt(1).setSelected(true);
                } else {
                    viewGroup.getChildAt(0).setSelected(false);
                    viewGroup.getChildAt(1).setSelected(false);
                }
            }
        }
    }

    /**
     * Updates mCheckedId at once but the selection state only after the posted message runs; the
     * tab listener is not called here.
     */
    public void onChecked(int id) {
        mCheckedId = id;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mCheckedId;
        mHandler.sendMessage(msg);
    }

    public void setClickEnable(boolean isClickable) {
        if (tabLayout != null && tabLayout.getChildCount() > 0) {
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                tabLayout.getChildAt(i).setClickable(isClickable);
            }
        }
    }

    /**
     * Runs the child's click handling; an index at or past the child count is ignored.
     */
    public void onPerformClick(int index) {
        if (tabLayout != null && tabLayout.getChildCount() > index) {
            tabLayout.getChildAt(index).performClick();
        }
    }

    /**
     * Returns -1 when tabLayout is missing or has no child at index.
     */
    public int getChildId(int index) {
        if (tabLayout != null && tabLayout.getChildCount() > index) {
            return tabLayout.getChildAt(index).getId();
        }
        return -1;
    }

    public interface OnTabCheckChangedListener {
        void onTabCheckChanged(ViewGroup group, int checkedId);
    }

}
