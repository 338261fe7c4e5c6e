/*
 * Action that changes the playback speed of one asset on an audio lane. The constructor looks the
 * asset up by index and keeps the target speed, and execute passes the index and speed to the lane
 * and returns its result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;

public class AudioSpeedTask extends AssetAction {
    private HVEAudioLane audioLane;

    private int assetIndex;

    private HVEAudioAsset audioAsset;

    private float speed;

    public AudioSpeedTask(HVEAudioLane audioLane, int assetIndex, float speed) {
        super(1006, audioLane.getEditorReference());
        this.audioLane = audioLane;
        this.audioAsset = (HVEAudioAsset) audioLane.getAssetByIndex(assetIndex);
        this.assetIndex = assetIndex;
        float previousSpeed = audioAsset.getSpeed();
        this.speed = speed;
    }

    @Override
    protected boolean execute() {
        return audioLane.changeAssetSpeed(assetIndex, speed);
    }
}
