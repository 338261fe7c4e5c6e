/*
 * Action that adds one asset to an audio lane at a given start time. The lane's key is passed to
 * the base action, and the lane's boolean result becomes the action's result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

/**
 * Added audio asset tasks.
 */
public class AddAudioAssetTask extends AssetAction {

    private HVEAudioLane audioLane;

    private HVEAsset asset;

    private long startTime;

    public AddAudioAssetTask(HVEAudioLane audioLane, HVEAsset asset, long startTime) {
        super(1003, audioLane.getAudioLaneKey());
        this.audioLane = audioLane;
        this.asset = asset;
        this.startTime = startTime;
    }

    @Override
    protected boolean execute() {
        // The length comes from getOriginLength, not from a duration field, and the lane is
        // addressed through its generic HVELane addAsset method.
        return ((HVELane) audioLane).addAsset(asset, startTime, asset.getOriginLength());
    }

}
