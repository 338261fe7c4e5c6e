/*
 * Static wrapper around the SpStorage singleton that reads and writes string values by store name
 * and key.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.util.SmartLog;

public final class ConfigStore {

    public static String getString(String spName, String key, String defaultVal) {
        // Any exception while reading is logged with the store name and key, and the caller's
        // default is returned instead. Writes have no such guard.
        try {
            return SpStorage.getInstance().getString(spName, key, defaultVal);
        } catch (Exception e) {
            SmartLog.d("SPStoreApi", "getStringInSP failed, invalid value. <" + spName + ", " + key + ">");
            return defaultVal;
        }
    }

    public static void putString(String spName, String key, String value) {
        SpStorage.getInstance().putString(spName, key, value);
    }
}
