/*
 * Small logging helpers: createBuilder starts a message with a prefix, and logIOException appends
 * the exception's message and writes the result as an Android error log.
 */
package com.huawei.hms.videoeditor.ai.download.transfer;

import android.util.Log;

import java.io.IOException;

public class DownloadLogUtil {
    public static StringBuilder createBuilder(final String format) {
        return new StringBuilder().append(format);
    }

    public static void logIOException(final IOException e, final StringBuilder builder, final String tagName) {
        builder.append(e.getMessage());
        Log.e(tagName, builder.toString());
    }
}
