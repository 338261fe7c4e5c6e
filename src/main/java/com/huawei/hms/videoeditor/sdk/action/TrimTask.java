/*
 * Undoable action that trims the asset at an index on a lane to a position, on the side given by
 * the trim type. It saves that asset's key frames before and after as one snapshot.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.util.List;

public class TrimTask extends AssetAction {

    private HVELane lane;

    private int index;

    private long position;

    private HVELane.HVETrimType trimType;

    public TrimTask(HVELane lane, int index, long position, HVELane.HVETrimType trimType) {
        // An asset must exist at index when the task is built, because its owner reference is read
        // here.
        super(10024, lane.getAssetByIndex(index).getOwnerRef());
        this.lane = lane;
        this.index = index;
        this.position = position;
        this.trimType = trimType;
    }

    @Override
    protected boolean execute() {
        HVEAsset asset = lane.getAssetByIndex(index);
        List<KeyFrame> keyFrameListBeforeTrim = KeyFrameSnapshot.extractKeyFrames(asset);
        boolean ok = lane.trimAsset(index, position, trimType);
        // The same asset object is read after the trim, so the after list reflects any changes
        // made to it in place.
        List<KeyFrame> keyFrameListAfterTrim = KeyFrameSnapshot.extractKeyFrames(asset);

        // The snapshot is saved whatever trimAsset returns. When nothing changed, the before and
        // after lists can match.
        saveSnapshot("10024_0", new KeyFrameSnapshot(
                keyFrameListBeforeTrim, keyFrameListAfterTrim));

        return ok;
    }

}
