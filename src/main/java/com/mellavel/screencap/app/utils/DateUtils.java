/*
 * Turns epoch milliseconds into date text with SimpleDateFormat, and turns a duration into clock
 * text.
 */
package com.mellavel.screencap.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 默认日期格式化
     */
    public static String getFormatTime(long millis) {
        return getFormatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期格式化
     *
     * @param format 日期格式,如:yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatTime(long millis, String format) {
        Date date = new Date(millis);
        // A new formatter is created on each call and uses the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 格式化时间
     */
    public static String stringForTime(long duration) {
        long total;
        // Worked example: 3725500 ms becomes 3725 s, giving hours 1, minutes 2, seconds 5 and
        // "01:02:05". 65000 ms gives "01:05". Sub-second remainders are dropped.
        total = duration / 1000;

        long seconds = total % 60;
        long minutes = (total / 60) % 60;
        // Hours are not wrapped, so 100 hours prints as "100:..." because %02d only sets a minimum
        // width.
        long hours = total / 3600;

        if (hours > 0)
            return (new Formatter()).format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        else
            return (new Formatter()).format("%02d:%02d", minutes, seconds).toString();
    }
}
