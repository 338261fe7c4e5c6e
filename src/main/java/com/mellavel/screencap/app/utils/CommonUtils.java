/*
 * Passes the application context to the library's device-id lookup, so callers need no Context.
 */
package com.mellavel.screencap.app.utils;

import com.mellavel.screencap.app.App;
import com.welsalia.base.util.DevicesIdUtils;

/**
 * Device helpers.
 */
public class CommonUtils {

    /**
     * This device's Android ID.
     */
    public static String getDeviceId() {
        return DevicesIdUtils.INSTANCE.getDeviceId(App.getInstance());
    }
}
