/*
 * Stand-in for the support library's PermissionChecker (com.android.support, not served; grantor 2.5
 * is built against it): hands on to androidx's PermissionChecker.
 */
package android.support.v4.content;

import android.content.Context;

public class PermissionChecker {

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.PermissionChecker.checkSelfPermission(context, permission);
    }
}
