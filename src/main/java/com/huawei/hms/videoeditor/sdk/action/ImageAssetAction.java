/*
 * Saves an image asset's state when built; execute restores that snapshot and returns the asset's
 * result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;

public class ImageAssetAction extends AssetAction {
    private HVEImageAsset asset;

    public ImageAssetAction(HVEImageAsset asset) {
        super(60074, asset.getEditorReference());
        this.asset = asset;
        asset.saveImageState();
    }

    @Override
    protected boolean execute() {
        return this.asset.restoreImageState();
    }
}
