/*
 * Turns cancelling human tracking on a video asset into an editor action with code 60078. execute
 * returns whatever the asset's cancel implementation reports, and getType reports type 1.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

/**
 * 取消人形跟踪
 *
 */
public class CancelHumanTrackingTask extends AssetAction {
    private HVEVideoAsset asset;

    public CancelHumanTrackingTask(HVEVideoAsset asset) {
        super(60078, asset.getWeakEditor());
        this.asset = asset;
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected boolean execute() {
        return asset.cancelHumanTrackingImpl();
    }
}
