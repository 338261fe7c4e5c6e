/*
 * Saves a visible asset's state when built; execute restores that snapshot and returns whether the
 * asset reports success.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;

public class VisibleAssetAction extends AssetAction {
    private HVEVisibleAsset asset;

    public VisibleAssetAction(HVEVisibleAsset asset) {
        super(60054, asset.getEditorReference());
        this.asset = asset;
        asset.saveState();
    }

    @Override
    protected boolean execute() {
        return this.asset.restoreState();
    }
}
