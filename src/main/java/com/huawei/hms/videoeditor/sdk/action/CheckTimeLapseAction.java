/*
 * Wraps a "timeLapse" effect check for an image path on an image asset as an action of type 60083.
 * executeImpl passes the stored path and the fixed effect name to checkEffect and returns its
 * result unchanged.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;

/**
 * CheckTimeLapseAction
 *
 */
public class CheckTimeLapseAction extends AssetAction {
    private HVEImageAsset imageAsset;
    private String imagePath;

    /**
     * CheckTimeLapseAction
     *
     * @param imageAsset HVEImageAsset
     * @param imagePath imagePath
     */
    public CheckTimeLapseAction(HVEImageAsset imageAsset, String imagePath) {
        super(60083, imageAsset.getEditorReference());
        this.imageAsset = imageAsset;
        this.imagePath = imagePath;
    }

    @Override
    protected boolean executeImpl() {
        return imageAsset.checkEffect(imagePath, "timeLapse");
    }
}
