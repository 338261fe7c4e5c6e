/*
 * Logs at error or info level, tagging each line with the calling class's simple name.
 */
package com.welsalia.frame.rxbase.utils;

import android.util.Log;

/**
 * 日志工具，tag 为调用者的类名
 */
public class LogUtil {

    private LogUtil() {
    }

    private static String generateTag() {
        // Frame 2 skips generateTag and then e or i, which reaches their caller; for example,
        // com.x.Foo yields the tag Foo.
        String className = new Throwable().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static void e(String content) {
        Log.e(generateTag(), content);
    }

    public static void i(String content) {
        Log.i(generateTag(), content);
    }
}
