/*
 * Carries one decoded frame as a bitmap, with its width, height, rotation, timestamp and duration
 * set and read through plain accessors. The four frame-lifecycle callbacks have empty bodies here,
 * so calling them on this class has no effect.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;

/**
 * VideoFrame
 *
 */
public class VideoFrame {
    private int width;

    private int height;

    private int rotation;

    /**
     * The frame only holds a reference to the bitmap; setBitmap stores the caller's object as
     * passed, and getBitmap returns it.
     */
    private Bitmap bitmap;

    /**
     * timestamp is a long while duration is an int, so durations are limited to the int range.
     */
    private long timestamp;

    private int duration;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getDuration() {
        return duration;
    }

    public int getRotation() {
        return rotation;
    }

    public int getHeight() {
        return height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * onFrameQueued
     *
     * @param num num
     */
    public void onFrameQueued(int num) {
    }

    /**
     * onFrameDropped
     *
     * @param num num
     */
    public void onFrameDropped(int num) {
    }

    /**
     * onFrameDisplayed
     *
     * @param num num
     */
    public void onFrameDisplayed(int num) {
    }

    /**
     * onFrameReleased
     *
     * @param num num
     */
    public void onFrameReleased(int num) {
    }
}
