/*
 * Action that applies a named effect list to one video asset on a lane. The constructor looks the
 * asset up by index, calls copyEffects on it and resets its effect controller if there is one, all
 * before execute runs. execute then passes the index, effect name and effects to the lane.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.List;

public class VideoEffectTask extends AssetAction {
    private HVEVideoLane lane;

    private HVEVideoAsset asset;

    private int assetIndex;

    private String effectName;

    private List<VideoEffect> effects;

    public VideoEffectTask(HVEVideoLane lane, int assetIndex, String effectName, List<VideoEffect> effects) {
        super(1007, lane.getVideoEditorReference());
        this.lane = lane;
        this.assetIndex = assetIndex;
        // The asset at assetIndex must be an HVEVideoAsset, or the cast throws.
        this.asset = (HVEVideoAsset) lane.getAssetByIndex(assetIndex);
        this.asset.copyEffects();
        this.effects = effects;
        if (this.asset.getEffectController() != null) {
            this.asset.getEffectController().reset();
        }
        this.effectName = effectName;
    }

    @Override
    protected boolean execute() {
        return lane.applyAssetEffects(assetIndex, effectName, effects);
    }
}
