package com.welsalia.base.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import java.io.File

object AppUtils {

    /**
     * Opens the installer on the APK at [apkPath], shared through the app's FileProvider
     * ("<package>.provider").
     */
    fun installApp(context: Context, apkPath: String) {
        // The authority must match a FileProvider in the manifest and apkPath must lie under its
        // paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(apkPath))
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    /**
     * Whether the app [packageName] is installed; false for null.
     */
    fun isInstall(context: Context, packageName: String?): Boolean {
        if (packageName == null) return false
        return try {
            // Flags 0 ask for nothing extra. An app that isn't installed throws
            // NameNotFoundException.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
