/*
 * Callback through which a decoder hands over one frame together with a status flag and an error
 * type.
 */
package com.huawei.hms.videoeditor.sdk.action;

public interface FrameListener {
    void onFrameStatus(boolean status, int errorType, Frame frame);
}
