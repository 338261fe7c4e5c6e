/*
 * Removes the "cycle_animation" effect from a visible asset as an action of type 20058. The same
 * string goes to the base constructor, which arms the action only when such an effect exists, and
 * to removeAnimationEffect when the action runs.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.lang.ref.WeakReference;

/**
 * RemoveCycleAnimationAction
 *
 */
public class RemoveCycleAnimationAction extends RemoveAnimationAction {
    /**
     * RemoveCycleAnimationAction
     *
     * @param hveLane HVELane
     * @param index index
     * @param editorWeakReference HuaweiVideoEditor
     */
    public RemoveCycleAnimationAction(HVELane hveLane,
        int index, WeakReference<HuaweiVideoEditor> editorWeakReference) {
        super(20058, "cycle_animation", hveLane, index, editorWeakReference);
    }

    @Override
    boolean removeAnimation(HVEVisibleAsset asset) {
        return asset.removeAnimationEffect("cycle_animation");
    }
}
