package com.huawei.hms.videoeditor.ui.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsalia.frame.BaseApplication;

/**
 * 本地存储工具类
 *
 */
public class MySharedPreferencesMgr {

    /**
     * 首页底部广告ip
     */
    public static final String TAB_HOME_AD = "tab_home_ad";

    /**
     * mine页底部广告ip
     */
    public static final String TAB_MINE_AD = "tab_mine_ad";

    /**
     * 录屏页页底部广告ip
     */
    public static final String TAB_RECORD_AD = "tab_record_ad";

    public static final String AGREEMENT_FLAG = "agreement_flag";

    /**
     * 首次引导页展示标记
     */
    public static final String GUIDE_PAGE = "guide_page";

    public static final String RECORD_AUDIO_FLAG = "record_audio_flag";
    public static final String FLOAT_WINDOWN_FLAG = "float_windown_flag";
    public static final String FLOAT_WINDOWN_OPEN_FLAG = "float_windown_open_flag";

    /**
     * sp
     */
    private static SharedPreferences sPrefs;

    /**
     * context
     */
    private static Context context;

    /**
     * fileName
     */
    public static String fileName = "";

    /**
     * 构造方法
     * @param context
     * @param spfName
     */
    private MySharedPreferencesMgr(Context context, String spfName){
        // The static fields are the real state; the instance itself is discarded, so calling init
        // again rebinds every helper to the new file.
        MySharedPreferencesMgr.context = context;
        sPrefs = context.getSharedPreferences(spfName,
                Context.MODE_PRIVATE);
    }

    /**
     * 初始化方法
     */
    public static void init(Context context, String spfName) {
        // Stored before construction so checkInit can re-create the store under the same file name
        // later.
        fileName = spfName;
        new MySharedPreferencesMgr(context, spfName);
    }

    /**
     * put boolean
     * @param key
     * @param value
     */
    public static void setBoolean(String key, boolean value) {
        checkInit();
        // commit() writes synchronously on the calling thread; callers on the main thread block
        // until the file is written.
        sPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * get boolean value
     * @param key
     * @return
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        checkInit();
        return sPrefs.getBoolean(key, defaultValue);
    }

    /**
     * put int
     * @param key
     * @param value
     */
    public static void setInt(String key, int value) {
        checkInit();
        sPrefs.edit().putInt(key, value).commit();
    }

    /**
     * get int value
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt(String key, int defaultValue) {
        checkInit();
        return sPrefs.getInt(key, defaultValue);
    }

    /**
     * put long
     * @param key
     * @param value
     */
    public static void setLong(String key, long value) {
        checkInit();
        sPrefs.edit().putLong(key, value).commit();
    }

    /**
     * get long value
     * @param key
     * @return
     */
    public static long getLong(String key) {
        // Missing keys read as 0; there is no caller-supplied default here, unlike the other
        // getters.
        checkInit();
        return sPrefs.getLong(key, 0L);
    }

    /**
     * put string
     * @param key
     * @param value
     */
    public static void setString(String key, String value) {
        checkInit();
        sPrefs.edit().putString(key, value).commit();
    }

    /**
     * get string
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(String key, String defaultValue) {
        checkInit();
        return sPrefs.getString(key, defaultValue);
    }


    /**
     * remove key
     * @param key
     */
    public static void removeKey(String key) {
        checkInit();
        sPrefs.edit().remove(key).commit();
    }

    /**
     * clear all keys
     */
    public static void  clearKey() {
        checkInit();
        // Removes every key in this file, including the agreement and guide flags.
        sPrefs.edit().clear().commit();
    }

    /**
     * check sp
     */
    private static void checkInit(){
        // Lazy fallback for use before init: it uses the application instance and the last
        // fileName, which is "" if init never ran. It throws a NullPointerException if the
        // application instance is not yet set.
        if(sPrefs == null){
            init(BaseApplication.getInstance(),fileName);
        }
    }

}
