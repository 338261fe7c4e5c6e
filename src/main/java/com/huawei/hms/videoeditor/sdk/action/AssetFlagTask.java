package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.EditableAsset;

import java.util.List;

/**
 * Applies the flag change of an asset and records its key frames before and after.
 */
public class AssetFlagTask extends AssetAction {

    private EditableAsset asset;

    public AssetFlagTask(EditableAsset asset) {
        // The asset key identifies the target for AssetAction.
        super(40072, asset.getAssetKey());
        this.asset = asset;
    }

    @Override
    protected boolean execute() {
        // The before snapshot must precede updateFlag. The snapshot is recorded whatever
        // updateFlag returns.
        List<KeyFrame> beforeFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        boolean result = asset.updateFlag();
        List<KeyFrame> afterFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        putRecord("40072_0", new KeyFrameSnapshot(beforeFrames, afterFrames));
        return result;
    }
}
