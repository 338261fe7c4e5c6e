/*
 * Adjusts an activity's status bar through its window's decor view: one method lays content under
 * the bar and picks the bar's color, and the other toggles dark icons and text.
 */
package com.welsalia.frame.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * 状态栏工具类
 */
public class StateBarUtils {

    private StateBarUtils() {
    }

    /**
     * 内容延伸到状态栏下；useThemeStatusBarColor 为 true 时状态栏用 colorRes，否则透明
     */
    public static void setStatusBar(Activity activity, boolean useThemeStatusBarColor, int colorRes) {
        Window window = activity.getWindow();
        // Setting the visibility here replaces every earlier flag, so a light-status-bar bit set
        // by setStatusTextColor before this call is lost; call this one first.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(useThemeStatusBarColor ? ContextCompat.getColor(activity, colorRes) : Color.TRANSPARENT);
    }

    /**
     * isDark 为 true 时状态栏文字和图标为深色
     */
    public static void setStatusTextColor(boolean isDark, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Reading the current flags first keeps the layout flags from setStatusBar, so only the
        // light-bar bit changes.
        int visibility = decorView.getSystemUiVisibility();
        if (isDark) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(visibility);
    }
}
