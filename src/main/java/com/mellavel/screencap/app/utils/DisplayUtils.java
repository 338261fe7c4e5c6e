package com.mellavel.screencap.app.utils;

import android.content.res.Resources;

/**
 * Size and density of the screen. Read from the system resources, so no Context is needed.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        // System resources need no Context, but they follow the system's configuration, not
        // overrides this app applies.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
