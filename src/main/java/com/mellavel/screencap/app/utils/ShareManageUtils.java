package com.mellavel.screencap.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Share helpers.
 */
public class ShareManageUtils {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
