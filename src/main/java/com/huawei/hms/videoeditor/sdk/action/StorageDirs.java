/*
 * Static holder for the application Context, a fallback directory path and an init state.
 * getFilesDirPath returns the context's files directory when both the context and its directory
 * exist, and otherwise the fallback path, which starts empty.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.content.Context;

public final class StorageDirs {

    private static Context appContext;

    private static String fallbackPath = "";

    /**
     * isDirectBoot reports true only while this is DIRECT_BOOT. It starts at INIT.
     */
    private static InitState state = InitState.INIT;

    private static Context directBootContext;

    private enum InitState {
        INIT,
        DIRECT_BOOT,
        READY
    }

    public static void setAppContext(Context appContext) {
        StorageDirs.appContext = appContext;
    }

    public static Context getDirectBootContext() {
        return directBootContext;
    }

    public static String getFilesDirPath() {
        // Until setAppContext has been called with a context whose files directory is available,
        // the value last given to setFallbackPath is returned.
        if (appContext == null || appContext.getFilesDir() == null) {
            return fallbackPath;
        } else {
            return appContext.getFilesDir().getPath();
        }
    }

    public static boolean isDirectBoot() {
        return state == InitState.DIRECT_BOOT;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setFallbackPath(String fallbackPath) {
        StorageDirs.fallbackPath = fallbackPath;
    }

}
