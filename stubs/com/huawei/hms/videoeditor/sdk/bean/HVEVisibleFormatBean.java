/*
 * Stand-in for the HMS video-editor SDK's HVEVisibleFormatBean (not served here): the duration (ms),
 * width and height of a video.
 */
package com.huawei.hms.videoeditor.sdk.bean;

public class HVEVisibleFormatBean {

    private final long duration;
    private final int width;
    private final int height;

    public HVEVisibleFormatBean(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
