/*
 * Action that applies an asset's pending key-frame change and stores the key frames read just
 * before and just after it under the record key "40044_0".
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.EditableAsset;

import java.util.List;

/**
 * Records the key frames of an asset before and after the change.
 */
public class KeyFrameRecordTask extends AssetAction {
    private EditableAsset asset;
    /**
     * Index returned by applyKeyFrameChange, where -1 marks a failed change.
     */
    private int index;

    public KeyFrameRecordTask(EditableAsset asset) {
        super(40044, asset.getAssetKey());
        this.asset = asset;
    }

    @Override
    protected boolean execute() {
        // The before list is read first and the after list second, so the stored pair brackets
        // exactly this change.
        List<KeyFrame> beforeFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        index = asset.applyKeyFrameChange();
        List<KeyFrame> afterFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        putRecord("40044_0", new KeyFrameSnapshot(beforeFrames, afterFrames));
        return index != -1;
    }
}
