/*
 * Reports crashes to analytics. The base handler's bandaged-exception and uncaught-exception
 * callbacks both log the message and pass the throwable to one reporting routine. That routine
 * builds a size-capped stack trace text and sends it, with the message, as event "999".
 */
package com.huawei.hms.videoeditor;

import com.huawei.hms.videoeditor.sdk.action.TextBuilder;
import com.huawei.hms.videoeditor.sdk.hianalytics.CrashAbnormalBean;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.HianalyticsUtils;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Arrays;

class CrashReportHandler extends ExceptionHandler {

    /**
     * The application argument is not stored, so the handler keeps no state.
     */
    CrashReportHandler(HVEEditorLibraryApplication application) {
    }

    @Override
    protected void onBandageExceptionHappened(Throwable throwable) {
        SmartLog.e("HVEEditorLibraryApplication[onBandageExceptionHappened]", throwable.getMessage());
        reportThrowable(throwable);
    }

    @Override
    protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
        SmartLog.e("HVEEditorLibraryApplication[onUncaughtExceptionHappened]", throwable.getMessage());
        reportThrowable(throwable);
    }

    private void reportThrowable(Throwable throwable) {
        // analytics report
        if (throwable == null) {
            SmartLog.e("HVEEditorLibraryApplication", "throwable is null");
        } else {
            String throwMessage = throwable.getMessage();
            StringBuilder stackTrace = new StringBuilder();
            try (StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter)
            ) {
                throwable.printStackTrace(writer);

                // Append the stack traces of all causes
                Throwable currentThrowable = throwable.getCause();
                // Walks getCause until it returns null, writing each cause's trace after the
                // top-level one.
                while (currentThrowable != null) {
                    currentThrowable.printStackTrace(writer);
                    currentThrowable = currentThrowable.getCause();
                }

                // Get the stack trace as a string
                String fullLog = stringWriter.toString();
                int logLen = fullLog.getBytes(Charset.defaultCharset()).length;
                SmartLog.e("ThrowableUtils", "logLen is " + logLen);
                // The cap is counted in bytes of the default charset, not in characters. A
                // 12000-byte trace keeps its first 10017 bytes, which are then decoded back into a
                // string.
                if (logLen > 10017) {
                    byte[] resultBytes = Arrays.copyOfRange(fullLog.getBytes(Charset.defaultCharset()),
                            0, 10017);
                    fullLog = new String(resultBytes, Charset.defaultCharset());
                }
                stackTrace.append(fullLog);
            } catch (IOException e) {
                // The only checked failure here comes from closing the writers, which happens
                // after the trace was appended, so the report below still carries it.
                TextBuilder.logIOException(e, TextBuilder.createBuilder("getStackTrace is failed："), "ThrowableUtils");
            }
            String stackTraceReal = stackTrace.toString();

            CrashAbnormalBean crashAbnormalBean = new CrashAbnormalBean(throwMessage, stackTraceReal);
            HianalyticsUtils.onEvent(
                    "999",
                    crashAbnormalBean
            );
        }
    }

}
