/*
 * A static key-value store over one SharedPreferences file, with string key constants for app
 * flags. init opens the named file in private mode and keeps it in static fields. Every getter and
 * setter first checks that field and, if it is still null, opens the file named by fileName
 * through the application instance, so calling init yourself is optional. Writes use commit, so
 * each call blocks until the value is saved.
 */
package com.welsalia.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welsalia.frame.BaseApplication;
import org.xutils.x;

public class MySharedPreferencesMgr {

    private static Context context;
    private static SharedPreferences sPrefs;

    //不同的常量KEY
    public static final String AGREEMENT_FLAG="agreement_flag";//是否阅读过用户协议
    public static final String FLOAT_WINDOWN_FLAG="float_windown_flag";//请求悬浮窗权限
    public static final String RECORD_AUDIO_FLAG="record_audio_flag";//请求录音权限
    public static final String FLOAT_WINDOWN_OPEN_FLAG="float_windown_open_flag";//开启悬浮窗

    // 设置默认值
    public static String fileName = x.app().getPackageName();
    /**
     * The created object is discarded after init. Its only effect is to fill the two static
     * fields, so a later init switches the file that every method uses.
     */
    private MySharedPreferencesMgr(Context context, String fName) {
        this.context = context;
        sPrefs = context.getSharedPreferences(fName,
                Context.MODE_PRIVATE);
    }

    // fileName  存储文件名
    public static void init(Context context,String fileName) {
        // The name is kept so that later lazy opens use it instead of the package-name default
        // read when the class loads.
        MySharedPreferencesMgr.fileName = fileName;  //存储文件名
        new MySharedPreferencesMgr(context, fileName);
    }

    public static int getInt(String key, int defaultValue) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        // commit writes synchronously, and its success result is discarded here, as in the other
        // setters.
        sPrefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        sPrefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        return sPrefs.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        sPrefs.edit().putString(key, value).commit();
    }

    public static void setLong(String key, long value){
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        sPrefs.edit().putLong(key, value).commit();
    }

    public static long getLong(String key){
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        // Unlike the other getters, this one takes no caller default, so a missing key reads as 0.
        return sPrefs.getLong(key, 0);
    }

    public static void removeKey(String key){
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }

        // commit's result is kept only to log whether the removal was saved.
        boolean isRemove = sPrefs.edit().remove(key).commit();//移除单个key
        Log.i("db", "removeKey " + key + " isRemove:" + isRemove);
    }

    public static void clearKey(){
        if (null == sPrefs) {
            init(BaseApplication.getInstance(),fileName);
        }
        // This wipes every key in the current file, including the flag constants above, not just
        // one entry.
        sPrefs.edit().clear().commit();//清空文件中存储的所有数据
    }

}
