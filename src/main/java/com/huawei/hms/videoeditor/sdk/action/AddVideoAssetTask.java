/*
 * Action that adds one visible asset to a video lane at a given start time. The lane's video lane
 * key is passed to the base action.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/**
 *Added video asset tasks.
 */
public class AddVideoAssetTask extends AssetAction {

    private HVEVideoLane videoLane;

    private HVEVisibleAsset asset;

    private long startTime;

    public AddVideoAssetTask(HVEVideoLane videoLane, HVEVisibleAsset asset, long startTime) {
        super(1002, videoLane.getVideoLaneKey());
        this.videoLane = videoLane;
        this.asset = asset;
        this.startTime = startTime;
    }

    @Override
    protected boolean execute() {
        // Unlike the audio task, the length is the asset's getDuration; the lane call's boolean is
        // returned as the action's success.
        return videoLane.addVideoAsset((HVEAsset) asset, startTime, asset.getDuration());
    }

}
