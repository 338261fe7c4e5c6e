/*
 * Holds a bitmap paired with a timestamp that starts at 0; both are plain mutable fields, set and
 * read without copying or checks.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;

public class FrameBitmapHolder {
    private Bitmap bitmap;

    private long timestamp = 0;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
