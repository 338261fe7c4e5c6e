/*
 * Unchecked exception carrying a message for EGL and GL failures.
 */
package com.huawei.hms.videoeditor.sdk.action;

public class GlException extends RuntimeException {
    public GlException(String s) {
        super(s);
    }
}
