/*
 * Action that changes the playback speed of one asset on a video lane. The constructor looks the
 * asset up by index and keeps the target speed, and execute passes both to the lane and returns
 * its result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

public class VideoSpeedTask extends AssetAction {
    private HVEVideoLane lane;

    private HVEVideoAsset asset;

    private int assetIndex;

    private float speed;

    public VideoSpeedTask(HVEVideoLane lane, int assetIndex, float speed) {
        super(1008, lane.getVideoEditorReference());
        this.lane = lane;
        this.asset = (HVEVideoAsset) lane.getAssetByIndex(assetIndex);
        this.assetIndex = assetIndex;
        float previousSpeed = asset.getSpeed();
        this.speed = speed;
    }

    @Override
    protected boolean execute() {
        return lane.changeVideoAssetSpeed(assetIndex, speed);
    }
}
