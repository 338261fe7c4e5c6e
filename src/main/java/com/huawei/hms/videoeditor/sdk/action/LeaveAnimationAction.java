/*
 * Leave variant of an animation action: the constructor gives AnimationAction the key and a
 * numeric code, and applyAnimation adds the effect under that same key.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.lang.ref.WeakReference;

public class LeaveAnimationAction extends AnimationAction {

    public LeaveAnimationAction(HVELane lane, int animationIndex, HVEEffect effect, long duration,
        WeakReference<HuaweiVideoEditor> editor) {
        super(20065, "leave_animation", effect, lane, animationIndex, duration, editor);
    }

    @Override
    boolean applyAnimation(HVEVisibleAsset visibleAsset) {
        boolean applyResult = visibleAsset.addAnimationEffect("leave_animation", effect, duration);
        // After applying, the stored duration is read back from the effect and replaces the
        // requested value.
        duration = effect.getDuration();
        return applyResult;
    }
}
