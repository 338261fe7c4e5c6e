package com.mellavel.screencap.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Floating-window permission.
 */
public class FloatTools {

    /**
     * MainActivity.onActivityResult handles this request code.
     */
    public static final int REQUEST_OVERLAY_PERMISSION = 5004;

    /**
     * Opens the system page where the user allows this app to draw over other apps.
     */
    public static void requestOverlayPermission(Activity activity) {
        // The package: URI opens this app's own entry, not the list of all apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        // The result carries no grant; check Settings.canDrawOverlays when it comes back.
        activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    }
}
