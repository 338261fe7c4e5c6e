package com.mellavel.screencap.app.utils;

import android.provider.Settings;

import com.mellavel.screencap.app.App;

/**
 * Device helpers.
 */
public class CommonUtils {

    /**
     * This device's Android ID.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
