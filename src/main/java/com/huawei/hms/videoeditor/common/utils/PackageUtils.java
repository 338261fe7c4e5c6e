/*
 * Static helpers that query the Android PackageManager through the application context held by
 * StorageDirs: installation checks, version code and name, uid and manifest meta-data. Most of
 * them return a fallback (false, null, empty string, 0, -1 or a given default) rather than
 * throwing when the context, the manager or the package is missing. getHmsAppId builds on
 * getPackageMeta, and the version-code overloads all funnel into getVersionCode(String, int). The
 * signature overload first compares a caller-supplied signature with the installed package's
 * signature.
 */
package com.huawei.hms.videoeditor.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.StringUtils;
import com.huawei.hms.videoeditor.sdk.action.StorageDirs;
import com.huawei.hms.videoeditor.sdk.action.TextBuilder;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

/**
 * 应用包相关的工具类
 */
public final class PackageUtils {
    /**
     * Prefix that getHmsAppId strips from the meta-data value.
     */
    private static final String PREFIX_HMS_CLIENT_APPID_VALUE = "appid=";

    /**
     * Manifest meta-data key that getHmsAppId reads.
     */
    private static final String HMS_CLIENT_APPID_META_NAME = "com.huawei.hms.client.appid";

    private static final String TAG = "PackageUtils";

    private PackageUtils() {
    }

    /**
     * 检查包名是否存在
     *
     * @param packageName 包名
     * @return 包名是否存在
     */
    public static boolean checkApkExist(String packageName) {
        // The GET_UNINSTALLED_PACKAGES flag also matches packages that were removed but had their
        // data kept.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        final Context context = StorageDirs.getAppContext();
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            // Whether the package exists depends only on whether this lookup throws
            // NameNotFoundException.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null for an empty name, a missing context or manager, an unknown package, or any
     * other exception. Only the not-found case is logged through TextBuilder.
     */
    public static PackageInfo getApkPackageInfo(String packagename) {
        SmartLog.i(TAG, "start getApkPackageInfo");
        if (TextUtils.isEmpty(packagename)) {
            return null;
        }
        try {
            Context context = StorageDirs.getAppContext();
            if (context == null) {
                return null;
            }
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            return pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            TextBuilder.logMessage("getPackageInfo NameNotFoundException: ", packagename, TAG);
            return null;
        } catch (Exception e2) {
            SmartLog.e(TAG, "getPackageInfo Exception", e2);
            return null;
        }
    }

    /**
     * 获取HMSAppId
     *
     * @return HMS appId
     */
    public static String getHmsAppId() {
        // For example, a meta-data value of "appid=100" yields "100". A value without the prefix
        // is returned as it is, and a missing or empty value yields "".
        String appId = getPackageMeta(HMS_CLIENT_APPID_META_NAME);
        if (!TextUtils.isEmpty(appId)) {
            if (appId.startsWith(PREFIX_HMS_CLIENT_APPID_VALUE)) {
                appId = appId.substring(PREFIX_HMS_CLIENT_APPID_VALUE.length());
            }
        } else {
            appId = "";
        }
        return appId;
    }

    /**
     * 获取int形式的ApplicationInfo中的MetaData中的值
     *
     * @param key          key
     * @param defaultValue default
     * @return int形式的ApplicationInfo中的MetaData中的值
     */
    public static int getIntPackageMeta(String key, int defaultValue) {
        // Reads from this app's own manifest meta-data. Bundle.getInt also returns defaultValue
        // when the key is absent or holds a different type.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        Context context = StorageDirs.getAppContext();
        if (context == null) {
            return defaultValue;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return defaultValue;
        }

        ApplicationInfo applicationInfo = null;
        try {
            // Looks up the current app's package, not an arbitrary one.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e(TAG, "get package meta failed.", e);
        }

        if (applicationInfo == null) {
            return defaultValue;
        }

        if (applicationInfo.metaData == null) {
            return defaultValue;
        }

        return applicationInfo.metaData.getInt(key, defaultValue);
    }

    /**
     * 获取String形式的ApplicationInfo中的MetaData中的值
     *
     * @param key key
     * @return String形式的ApplicationInfo中的MetaData中的值
     */
    public static String getPackageMeta(String key) {
        // Early failures return "", but Bundle.getString returns null for an absent key, so
        // callers can receive either. getHmsAppId handles both through TextUtils.isEmpty.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        Context context = StorageDirs.getAppContext();
        if (context == null) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return "";
        }

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e(TAG, "get package meta failed.", e);
        }

        if (applicationInfo == null) {
            return "";
        }
        if (applicationInfo.metaData == null) {
            return "";
        }
        return applicationInfo.metaData.getString(key);
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        // With no context this returns "", which makes getVersionName() and getVersionCode() fall
        // back to their empty or default results.
        Context context = StorageDirs.getAppContext();
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }

    /**
     * 获取当前uid
     *
     * @return 当前uid
     */
    public static int getUid() {
        // Returns the uid from the current app's own ApplicationInfo, or -1 when that lookup
        // fails.
        try {
            Context context = StorageDirs.getAppContext();
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 1).uid;
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e(TAG, "getUid exception", e);
            return -1;
        }
    }

    /**
     * 获取当前版本号
     *
     * @return 当前版本号
     */
    public static int getVersionCode() {
        return getVersionCode(0);
    }

    /**
     * 获取当前版本名称
     *
     * @return 当前版本名称
     */
    public static String getVersionName() {
        return getVersionName(getPackageName());
    }

    /**
     * Any failure inside getApkPackageInfo, not only a missing package, counts as not installed.
     */
    public static boolean isApkInstalled(String str) {
        if (getApkPackageInfo(str) != null) {
            return true;
        }
        return false;
    }

    /**
     * 判断应用程序包是否存在
     *
     * @param pkgName 包名
     * @return 应用程序包是否存在
     */
    public static boolean isPackageInstalled(String pkgName) {
        // A RuntimeException from the package manager is also treated as not installed.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageManager pm = StorageDirs.getAppContext().getPackageManager();
        if (pm == null) {
            return false;
        }

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException ex) {
            return false;
        }
        if (info == null) {
            return false;
        }
        return true;
    }

    public static int getVersionCode(String packageName) {
        return getVersionCode(packageName, 0);
    }

    /**
     * Returns defaultVersion for a null name, a missing context or manager, a package that is not
     * found, or a RuntimeException. Only null is checked for the name here; an empty name goes on
     * to the lookup.
     */
    public static int getVersionCode(String packageName, int defaultVersion) {
        if (packageName == null) {
            SmartLog.w(TAG, "want to get current version code but no get packageName!");
            return defaultVersion;
        }

        Context application = StorageDirs.getAppContext();
        if (application == null) {
            SmartLog.w(TAG, "want to get current version code but no get application context!");
            return defaultVersion;
        }

        PackageManager packageManager = application.getPackageManager();
        if (packageManager == null) {
            SmartLog.w(TAG, "want to get current version code but no get package manager!");
            return defaultVersion;
        }

        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            // Reads the int versionCode field of the installed package.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            TextBuilder.logMessage("not find version for the package name:", packageName, TAG);
        } catch (RuntimeException e2) {
            SmartLog.e(TAG, TextBuilder.newBuilder("RuntimeException, e=").append(e2.getMessage()).toString());
        }
        return defaultVersion;
    }

    public static int getVersionCode(int defaultVersion) {
        return getVersionCode(getPackageName(), defaultVersion);
    }

    /**
     * Returns "" on any failure. For a found package it returns its versionName, which can be null
     * when the manifest sets none.
     */
    public static String getVersionName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        PackageManager packageManager = StorageDirs.getAppContext().getPackageManager();
        if (packageManager == null) {
            return "";
        }
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            SmartLog.e(TAG, "PackageUtils", e);
            return versionName;
        }
    }

    /**
     * 获取 versionCode
     */
    public static int getVersionCode(String packageName, String signature) {
        // The version code is returned when no signature is given, or when the given one equals
        // the installed package's signature. For example, signature "A" checked against an
        // installed "B" returns 0, and an empty packageName returns 0 before any lookup.
        if (StringUtils.isEmpty(packageName)) {
            SmartLog.w(TAG, "getVersionCode, packageName is empty!");
            return 0;
        }

        String keySignature = "";
        if (StringUtils.isNotEmpty(signature)) {
            // The installed signature is fetched only when the caller supplied one to compare.
            keySignature = SignatureUtils.getPackageSignature(StorageDirs.getAppContext(), packageName);
        }

        if (StringUtils.isEmpty(signature) || (signature != null ? signature.equals(keySignature) : keySignature == null)) {
            return getVersionCode(packageName);
        }
        SmartLog.w(TAG, "getVersionCode, different signatures!");
        return 0;
    }

}
