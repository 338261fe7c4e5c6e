/*
 * AssetAction with code 10016 that shows or hides a video lane when executed.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.lang.ref.WeakReference;

public class LaneVisibilityTask extends AssetAction {
    /**
     * Held weakly, so a pending task does not keep the lane alive.
     */
    private WeakReference<HVEVideoLane> laneRef;
    private boolean visible;

    public LaneVisibilityTask(HVEVideoLane lane, boolean visible) {
        super(10016, lane.getEditor());
        this.laneRef = new WeakReference<>(lane);
        this.visible = visible;
    }

    @Override
    protected boolean execute() {
        boolean result;
        HVEVideoLane lane = this.laneRef.get();
        // If the lane has already been collected, nothing changes and execute reports failure.
        if (lane == null) {
            result = false;
        } else {
            lane.applyVisible(visible);
            result = true;
        }
        return result;
    }
}
