package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

/**
 * Appends the human tracking effect to a video asset.
 *
 */
public class CheckHumanTrackingAction extends AssetAction {
    private HVEVideoAsset asset;

    /**
     * CheckHumanTrackingAction
     *
     * @param asset HVEVideoAsset
     */
    public CheckHumanTrackingAction(HVEVideoAsset asset) {
        // Dereferences asset at once, so a null asset throws here.
        super(60077, asset.getEditorReference());
        this.asset = asset;
    }

    @Override
    protected boolean executeImpl() {
        // The result of the append call is this action's success flag.
        return asset.appendHumanTrackingEffect();
    }

    @Override
    protected int getActionMode() {
        return 1;
    }
}
