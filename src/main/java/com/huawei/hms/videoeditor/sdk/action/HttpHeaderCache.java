/*
 * Works as a singleton that parses a JSON header string and stores an expiry time for a materials
 * path in ConfigStore under MaterialsUpdateTime. The expiry is the current time plus the header's
 * expires value in seconds, formatted as yyyyMMddHHmmss. Empty headers, or a parsed map that is
 * null or empty, store nothing.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.util.Log;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;
import com.huawei.hms.videoeditor.common.utils.DateUtils;
import com.huawei.hms.videoeditor.common.utils.JsonUtils;

import java.util.Map;

public final class HttpHeaderCache {
    private static final HttpHeaderCache instance = new HttpHeaderCache();

    private HttpHeaderCache() {
    }

    public static HttpHeaderCache getInstance() {
        return instance;
    }

    public void saveHeaders(String materialsPath, String headers) {
        Log.d("HttpHeaderCacheHelp", "doSave ---- begin");
        if (CommonUtil.isEmpty(headers)) {
            return;
        }

        Map headerMap = JsonUtils.fromJson(headers, Map.class);
        if (headerMap == null || headerMap.isEmpty()) {
            return;
        }

        // 有效期获取
        String expires = null;
        if (headerMap.containsKey("expires")) {
            // A value that does not parse as an int stays 0 and then takes the default. For
            // example, "600" gives now plus 600,000 ms, while "abc" or "0" gives now plus 1,800 s.
            int expiresVal = 0;
            String exp = String.valueOf(headerMap.get("expires"));
            try {
                expiresVal = Integer.parseInt(exp);
            } catch (Exception ignored) {
            }

            Log.i("HttpHeaderCacheHelp", "repsonse expires " + expiresVal);

            if (expiresVal == 0) {
                // 默认0.5小时
                expiresVal = 30 * 60;
            }

            long expiryTime = System.currentTimeMillis() + expiresVal * 1000L;
            expires = DateUtils.formatDate(expiryTime, "yyyyMMddHHmmss");
        }

        // 最后修改时间
        String lastModify = null;
        if (headerMap.containsKey("lastModify")) {
            lastModify = String.valueOf(headerMap.get("lastModify"));
        }

        // Without an expires key, expires is still null here and is stored as null. lastModify is
        // only logged.
        ConfigStore.putString("MaterialsUpdateTime", materialsPath, expires);
        Log.d("HttpHeaderCacheHelp", "doSave ---- over : " + lastModify);
    }
}
