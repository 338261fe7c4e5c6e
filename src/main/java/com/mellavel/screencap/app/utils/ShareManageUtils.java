package com.mellavel.screencap.app.utils;

import android.content.Context;

import com.welsalia.base.util.AppUtils;

/**
 * Share helpers.
 */
public class ShareManageUtils {

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isAppAvilible(Context context, String packageName) {
        return AppUtils.INSTANCE.isInstall(context, packageName);
    }
}
