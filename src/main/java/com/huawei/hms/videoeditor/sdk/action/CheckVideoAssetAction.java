/*
 * Wraps a validity check of a video asset, addressed by its lane and index, as an action of type
 * 60085. The lane's weak editor reference is what gets registered with the base action.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/**
 * CheckVideoAssetAction
 *
 */
public class CheckVideoAssetAction extends AssetAction {
    private HVEVideoAsset videoAsset;

    private HVEVideoLane videoLane;
    private int index;

    /**
     * CheckVideoAssetAction
     *
     * @param videoLane HVEVideoLane
     * @param index index
     */
    public CheckVideoAssetAction(HVEVideoLane videoLane, int index) {
        super(60085, videoLane.getWeakEditor());
        this.videoLane = videoLane;
        this.index = index;
        this.videoAsset = (HVEVideoAsset) videoLane.getAssetByIndex(index);
    }

    @Override
    protected boolean executeImpl() {
        // The asset is looked up again by index at execution time, so the check runs on whatever
        // asset sits at that index then, not necessarily the one captured in the constructor.
        this.videoAsset = (HVEVideoAsset) videoLane.getAssetByIndex(index);
        return videoAsset.checkVideoAsset();
    }
}
