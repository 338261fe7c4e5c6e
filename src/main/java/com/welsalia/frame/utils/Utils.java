/*
 * Small shared helpers: string and list emptiness checks, a phone-number pattern test, the channel
 * and version code read through the application instance, and JSON request bodies built with Gson.
 */
package com.welsalia.frame.utils;

import com.google.gson.Gson;
import com.welsalia.common.AhzyLib;
import com.welsalia.frame.BaseApplication;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通用工具类
 */
public class Utils {

    private Utils() {
    }

    /**
     * 字符串为 null 或长度为 0
     */
    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(List<?> list) {
        // A null list counts as empty.
        return list != null && !list.isEmpty();
    }

    /**
     * 中国大陆手机号: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit the pattern, so 13812345678 passes while 12345
        // or a 12-digit number fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 渠道: the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel() {
        return AhzyLib.INSTANCE.getUmengChannel(BaseApplication.getInstance());
    }

    public static int getVersionCode() {
        return BaseApplication.getInstance().getVersionCode();
    }

    /**
     * The parameters as a JSON request body.
     */
    public static RequestBody getRequestBody(Map<String, Object> params) {
        // Gson writes the map as one JSON object whose keys are the map's keys, and the body is
        // sent with the JSON media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
