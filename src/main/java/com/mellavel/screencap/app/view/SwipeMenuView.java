package com.mellavel.screencap.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mellavel.screencap.app.R;

/**
 * A list row whose first child is the content and whose other children are a menu (e.g. a
 * delete button) hidden beside it; a horizontal swipe slides the menu in or out.
 * Attributes: swipeEnable (default true); leftSwipe (default true: the menu sits at the right
 * and a swipe to the left shows it); ios (default true: while the menu is open, a tap on the
 * content only closes it).
 */
public class SwipeMenuView extends ViewGroup {

    private final boolean ios;
    private final boolean leftSwipe;
    private final boolean swipeEnable;
    private final int touchSlop;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuView);
        ios = a.getBoolean(R.styleable.SwipeMenuView_ios, true);
        leftSwipe = a.getBoolean(R.styleable.SwipeMenuView_leftSwipe, true);
        swipeEnable = a.getBoolean(R.styleable.SwipeMenuView_swipeEnable, true);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Reset on every pass, because menuWidth is summed again from the menu children below.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                // Measured after child 0 and given exactly its height, so the menu buttons match
                // the row's height at their natural width.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredHeight(), MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // The menu starts just off screen, past the right edge for left swipes and left of 0
        // otherwise. A scroll of menuWidth brings it fully in.
        int left = leftSwipe ? width : -menuWidth;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.layout(0, 0, width, child.getMeasuredHeight());
            } else {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled rows never intercept, so the children receive every touch.
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset here too, because when a child takes the down event, onTouchEvent never
                // sees it.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move beyond touchSlop from the down point takes the gesture from the
                // children; smaller moves stay taps.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes it.
                if (ios && getScrollX() != 0 && isOnContent(ev.getX())) {
                    quickClose();
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Keeps the list from scrolling vertically while a row is being swiped.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Adds the finger's movement since the last event, so moving left raises scrollX.
                int x = (int) (getScrollX() + lastX - ev.getX());
                // Clamped to 0..menuWidth for left swipes and -menuWidth..0 otherwise. With
                // menuWidth 200, x 250 scrolls to 200.
                scrollTo(leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.min(0, Math.max(-menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL settles the same way as UP, so a row is never left half open.
            case MotionEvent.ACTION_CANCEL:
                // Open when the menu is more than half shown, else close.
                if (Math.abs(getScrollX()) > menuWidth / 2) {
                    scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
                } else {
                    quickClose();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        // The content is the part still visible beside the open menu. With width 1080 and
        // menuWidth 200 on a left swipe, that is x below 880.
        return leftSwipe ? x < getWidth() - menuWidth : x > menuWidth;
    }

    /**
     * Closes the menu at once.
     */
    public void quickClose() {
        scrollTo(0, 0);
    }
}
