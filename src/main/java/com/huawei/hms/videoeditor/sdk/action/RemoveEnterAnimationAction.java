/*
 * Removes the "enter_animation" effect from a visible asset as an action of type 20056. The base
 * constructor gets the same string so the action arms only when that effect is present.
 * removeAnimation then deletes it by that name.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.lang.ref.WeakReference;

/**
 * RemoveEnterAnimationAction
 *
 */
public class RemoveEnterAnimationAction extends RemoveAnimationAction {

    /**
     * RemoveEnterAnimationAction
     *
     * @param hveLane HVELane
     * @param index index
     * @param editorWeakReference HuaweiVideoEditor
     */
    public RemoveEnterAnimationAction(HVELane hveLane,
        int index, WeakReference<HuaweiVideoEditor> editorWeakReference) {
        super(20056, "enter_animation", hveLane, index, editorWeakReference);
    }

    @Override
    boolean removeAnimation(HVEVisibleAsset asset) {
        return asset.removeAnimationEffect("enter_animation");
    }
}
