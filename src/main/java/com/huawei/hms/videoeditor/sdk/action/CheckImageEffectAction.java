/*
 * Wraps a check of a named effect on an image asset as an action. The constructor registers type
 * 60073 with the asset's editor reference and stores the asset and effect name. executeImpl
 * returns checkImageEffect's result unchanged.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;

/**
 * CheckImageEffectAction
 *
 */
public class CheckImageEffectAction extends AssetAction {
    private HVEImageAsset imageAsset;
    private String effectName;

    /**
     * CheckImageEffectAction
     *
     * @param imageAsset HVEImageAsset
     * @param effectName effectName
     */
    public CheckImageEffectAction(HVEImageAsset imageAsset, String effectName) {
        super(60073, imageAsset.getEditorReference());
        this.imageAsset = imageAsset;
        this.effectName = effectName;
    }

    @Override
    protected boolean executeImpl() {
        return imageAsset.checkImageEffect(effectName);
    }
}
