/*
 * Sets the duration of a visible asset's cycle animation: the parent does the lookup and checks,
 * and applyDuration passes "cycle_animation" and the new duration to the asset.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.lang.ref.WeakReference;

public class CycleAnimationDurationAction extends AnimationDurationAction {
    public CycleAnimationDurationAction(HVELane lane, int assetIndex, long duration, WeakReference<HuaweiVideoEditor> reference) {
        super(20062, "cycle_animation", lane, assetIndex, duration, reference);
    }

    @Override
    boolean applyDuration(HVEVisibleAsset asset, long duration) {
        return asset.setAnimationDuration("cycle_animation", duration);
    }
}
