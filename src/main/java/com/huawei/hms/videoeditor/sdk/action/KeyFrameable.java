/*
 * Contract for objects whose state is saved into key frames, held by an attached KeyFrameHolder,
 * and restored at a given time from a start and end frame.
 */
package com.huawei.hms.videoeditor.sdk.action;

public interface KeyFrameable {
    void attachKeyFrameHolder(KeyFrameHolder keyFrameHolder);

    KeyFrameHolder getKeyFrameHolder();

    void onTravelKeyFrame(KeyFrame keyFrame, int index);

    void restoreFromKeyFrame(long time, KeyFrame startKeyFrame, KeyFrame endKeyFrame);

    void saveToKeyFrame(KeyFrame keyFrame);
}
