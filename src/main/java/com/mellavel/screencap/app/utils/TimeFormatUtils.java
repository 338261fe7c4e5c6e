package com.mellavel.screencap.app.utils;

import java.util.Locale;

/**
 * 倒计时格式化
 */
public class TimeFormatUtils {

    /**
     * Milliseconds left as day:hour:minute:second, each two digits; for example 90061000 gives
     * 01:01:01:01.
     */
    public static String formatCountDown(long millis) {
        // Leftover milliseconds are dropped, so 1999 shows as 00:00:00:01.
        long total = millis / 1000;
        // Days have no cap: 100 days or more print three digits.
        return String.format(Locale.US, "%02d:%02d:%02d:%02d",
                total / 86400, (total / 3600) % 24, (total / 60) % 60, total % 60);
    }
}
