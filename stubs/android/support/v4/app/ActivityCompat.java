/*
 * Stand-in for the support library's ActivityCompat (com.android.support, not served; grantor 2.5
 * is built against it): hands on to androidx's ActivityCompat.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
