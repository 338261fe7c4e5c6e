package com.welsalia.frame.common;

import com.welsalia.frame.utils.Utils;

/**
 * 全局变量
 *
 */
public class GlobalConstant {

    /**
     * The setting that points the app's servers at another address (e.g. "http://127.0.0.1:8080/"):
     * a system property, read where a base URL is made; without it each keeps its own default.
     */
    public static final String SERVER_URL_PROPERTY = "app.server.url";

    // 接口域名以及appid
    public static String BASE_URL = serverUrl("http://203.0.113.10:9018/");

    // APPID and SECRET
    public static String APPID = "";   // APPID
    public static String SECRET = "";  // SECRET

    public static boolean underLine = false;

    /**
     * A null or empty baseUrl restores the built-in default. In both cases the system property
     * wins when it is set. RetrofitService reads BASE_URL only when it is built.
     */
    public static void init(String baseUrl) {
        if (Utils.isEmpty(baseUrl)) {
            BASE_URL = serverUrl("http://203.0.113.10:9018/");
            return;
        }
        BASE_URL = serverUrl(baseUrl);
    }

    /**
     * The address the setting names, else defaultUrl.
     */
    public static String serverUrl(String defaultUrl) {
        // The property is read on every call, so a value set later still applies at the next call.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        return Utils.isEmpty(url) ? defaultUrl : url;
    }

}
