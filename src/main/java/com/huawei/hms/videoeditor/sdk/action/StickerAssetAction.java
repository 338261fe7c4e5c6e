/*
 * Sets a sticker asset's time range on its lane: execute passes the asset with the stored start
 * and end times to updateAsset and returns its result. The lane is held by a strong reference.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;

public class StickerAssetAction extends AssetAction {

    private HVEStickerLane lane;
    private long startTime;
    private long endTime;
    private HVEAsset asset;

    public StickerAssetAction(HVEStickerLane lane, HVEAsset asset, long startTime, long endTime) {
        super(1001, lane.getLaneEditorReference());
        this.lane = lane;
        this.asset = asset;
        this.startTime = startTime;
        this.endTime = endTime;

    }

    @Override
    protected boolean execute() {
        return lane.updateAsset(asset, startTime, endTime);
    }
}
