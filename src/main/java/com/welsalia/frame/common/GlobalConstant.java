package com.welsalia.frame.common;

import com.welsalia.frame.utils.Utils;

/**
 * 全局变量
 *
 */
public class GlobalConstant {

    // 接口域名以及appid
    public static String BASE_URL = "http://203.0.113.10:9018/";

    // APPID and SECRET
    public static String APPID = "";   // APPID
    public static String SECRET = "";  // SECRET

    public static boolean underLine = false;

    public static void init(String baseUrl) {
        if (Utils.isEmpty(baseUrl)) {
            BASE_URL = "http://203.0.113.10:9018/";
            return;
        }
        BASE_URL = baseUrl;
    }

}
