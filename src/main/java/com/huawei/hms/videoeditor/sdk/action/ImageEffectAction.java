/*
 * Asset action that swaps an image asset's source: execute calls changeImagePath with the path
 * given at construction and returns its result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;

public class ImageEffectAction extends AssetAction {
    private HVEImageAsset imageAsset;
    private String path;

    public ImageEffectAction(HVEImageAsset imageAsset, String path) {
        super(60087, imageAsset.getEditorReference());
        this.imageAsset = imageAsset;
        this.path = path;
    }

    @Override
    protected boolean execute() {
        return imageAsset.changeImagePath(path);
    }
}
