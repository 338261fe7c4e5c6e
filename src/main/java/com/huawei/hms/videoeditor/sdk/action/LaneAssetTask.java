/*
 * AssetAction with code 10015 that, when executed, asks the timeline to move the asset at
 * assetIndex from one lane to another at the given time.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

public class LaneAssetTask extends AssetAction {
    private HVELane fromLane;
    private int assetIndex;
    private HVELane toLane;
    private long time;
    private HVETimeLine timeLine;

    public LaneAssetTask(HVETimeLine timeLine, HVELane fromLane, int assetIndex, HVELane toLane, long time) {
        // The editor is taken from the timeline, so timeLine must not be null.
        super(10015, timeLine.getEditor());
        this.timeLine = timeLine;
        this.fromLane = fromLane;
        this.assetIndex = assetIndex;
        this.toLane = toLane;
        this.time = time;
    }

    @Override
    protected boolean execute() {
        this.fromLane.getAssetByIndex(this.assetIndex).getStartTime();
        // The return value is the timeline's own success flag for the move.
        return this.timeLine.moveAsset(this.fromLane, this.toLane, this.assetIndex, this.time);
    }
}
