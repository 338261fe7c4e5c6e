/*
 * Keyframe that holds one volume value for an audio asset. In each path the base keyframe handles
 * its shared fields first, then the volume is added: reading from or writing to a stored keyframe
 * record, copying from another keyframe, or working out the volume at this keyframe's timestamp
 * from its neighbours.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataKeyFrame;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

public class AudioKeyFrame extends KeyFrame {
    private float volume;

    public AudioKeyFrame(long timestamp) {
        super(timestamp);
    }

    /**
     * A neighbour that is not an AudioKeyFrame counts as missing. With both present, lerp gets
     * this timestamp plus both neighbour timestamps and volumes. With one, its volume is copied as
     * is. With none, the failure is logged and the volume keeps its old value.
     */
    @Override
    public void interpolate(KeyFrame left, KeyFrame right) {
        AudioKeyFrame leftKeyFrame =
            left instanceof AudioKeyFrame ? (AudioKeyFrame) left : null;
        AudioKeyFrame rightKeyFrame =
            right instanceof AudioKeyFrame ? (AudioKeyFrame) right : null;

        if (leftKeyFrame != null && rightKeyFrame != null) {
            this.volume = lerp(timestamp, leftKeyFrame.timestamp, rightKeyFrame.timestamp, leftKeyFrame.volume, rightKeyFrame.volume);
        } else if (leftKeyFrame != null) {
            this.volume = leftKeyFrame.volume;
        } else if (rightKeyFrame != null) {
            this.volume = rightKeyFrame.volume;
        } else {
            SmartLog.e("HVEAudioAssetKeyFrame", "interpolate failure");
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public boolean readFrom(HVEDataKeyFrame frameData) {
        super.readFrom(frameData);
        volume = frameData.getAudioAssetVolume();
        return true;
    }

    /**
     * The base fields are always copied, but the volume only when source is an AudioKeyFrame;
     * otherwise it stays unchanged and the mismatch is logged.
     */
    @Override
    public void copyFrom(KeyFrame source) {
        super.copyFrom(source);
        if (source instanceof AudioKeyFrame) {
            this.volume = ((AudioKeyFrame) source).volume;
        } else {
            SmartLog.e("HVEAudioAssetKeyFrame", "copyFrom failure");
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    void writeTo(HVEDataKeyFrame destDataKeyFrame) {
        super.writeTo(destDataKeyFrame);
        destDataKeyFrame.setType(1003);
        destDataKeyFrame.setAudioAssetVolume(volume);
    }
}
