/*
 * Action that applies a new rotation, position and size to a visible asset and records its key
 * frames before and after the change. execute saves the current values and applies the targets. It
 * then reads back the resulting geometry and refreshes key frames only if some value moved by more
 * than 0.1, storing the pair under "1005_0".
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVEPosition2D;
import com.huawei.hms.videoeditor.sdk.bean.HVESize;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.util.List;

/**
 * Update image or sticker asset tasks.
 */
public class UpdateVisibleAssetTask extends AssetAction {

    private HVEVisibleAsset asset;

    private float rotation;

    private HVEPosition2D position;

    private HVESize size;

    /**
     * Values read before the change, compared with the results to decide on a key-frame refresh.
     */
    private float savedRotation;

    private HVESize savedSize;

    private HVEPosition2D savedPosition;

    public UpdateVisibleAssetTask(HVEVisibleAsset asset,
        float rotation, HVEPosition2D position, HVESize size) {
        super(1005, asset.getVisibleAssetKey());
        this.asset = asset;
        this.rotation = rotation;
        this.position = position;
        this.size = size;
    }

    @Override
    protected boolean execute() {
        // State is recorded before anything else, even when the method then returns false for a
        // missing position or size.
        asset.getStateRecorder().record();
        savedRotation = asset.getRotation();
        // These locals shadow the fields; the requested values are reached through this.position
        // and this.size below.
        HVEPosition2D position = asset.getPosition();
        HVESize size = asset.getSize();
        if (position == null || size == null) {
            return false;
        }
        // Saved as new objects so the later comparisons use these values whatever the getters
        // return after the setters run.
        savedSize = new HVESize(size.width, size.height);
        savedPosition = new HVEPosition2D(position.xPos, position.yPos);
        List<KeyFrame> beforeFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        asset.setRotationImpl(rotation);
        asset.setPositionImpl(this.position.xPos,
            this.position.yPos);
        // Size is set only on an exact difference: 100x50 requested over 100x50 skips setSizeImpl.
        if (this.size.width != savedSize.width || this.size.height != savedSize.height) {
            SmartLog.i("EditAbility", "setSizeImpl: " + this.size.width + "/" + this.size.height);
            asset.setSizeImpl(this.size.width, this.size.height);
        }
        // Each target falls back to its saved value when the getter now returns null, so that
        // dimension counts as unchanged.
        float targetWidth = savedSize.width;
        float targetHeight = savedSize.height;
        HVESize targetSize = asset.getSize();
        if (targetSize != null) {
            targetWidth = targetSize.width;
            targetHeight = targetSize.height;
        }
        float targetPosX = savedPosition.xPos;
        float targetPosY = savedPosition.yPos;
        HVEPosition2D targetPosition = asset.getPosition();
        if (targetPosition != null) {
            targetPosX = targetPosition.xPos;
            targetPosY = targetPosition.yPos;
        }
        float targetRotation = asset.getRotation();
        KeyFrameHolder includeHolder = asset.getKeyFrameHolder();
        // Each difference must exceed 0.1: rotation 30 to 30.05 does not refresh, 30 to 30.5 does.
        if (includeHolder != null &&
            (Math.abs(savedRotation - targetRotation) > 0.1f
            || Math.abs(savedSize.width - targetWidth) > 0.1f
            || Math.abs(savedSize.height - targetHeight) > 0.1f
            || Math.abs(savedPosition.xPos - targetPosX) > 0.1f
            || Math.abs(savedPosition.yPos - targetPosY) > 0.1f)) {
            includeHolder.refreshKeyFrames();
        }
        List<KeyFrame> afterFrames = KeyFrameSnapshot.extractKeyFrames(asset);
        putRecord("1005_0", new KeyFrameSnapshot(beforeFrames, afterFrames));
        // True once values are applied, whether or not a refresh happened.
        return true;
    }
}
