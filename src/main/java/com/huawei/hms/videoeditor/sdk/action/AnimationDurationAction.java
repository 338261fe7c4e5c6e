/*
 * Base for undoable editor actions that change the duration of one named animation on a visible
 * asset in a lane. The constructor finds the asset by index and scans its effects for one whose
 * "animation_type" string equals the given name. Only when one matches does it record a weak lane
 * reference, the index and the duration. execute later finds the asset again from that lane and
 * index and passes it to the subclass's applyDuration, so when nothing matched, laneReference
 * stays null and execute returns false.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.text.TextUtils;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AnimationDurationAction extends AssetAction {
    /**
     * Weak, so a pending action does not keep the lane alive; execute returns false once the lane
     * has been collected.
     */
    protected WeakReference<HVELane> laneReference;
    protected int assetIndex;
    protected long duration;

    /**
     * The loop returns early when the effects run out. An empty or null animation name can never
     * match, so it ends the same way.
     */
    public AnimationDurationAction(int actionId, String animationName, HVELane lane, int assetIndex, long duration, WeakReference<HuaweiVideoEditor> reference) {
        super(actionId, reference);
        HVEAsset asset = lane.getAssetByIndex(assetIndex);
        if (asset instanceof HVEVisibleAsset) {
            Iterator<HVEEffect> iterator = asset.getEffects().iterator();
            HVEEffect effect;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                effect = iterator.next();
            } while (TextUtils.isEmpty(animationName) || !animationName.equals(effect.getStringVal("animation_type")));
            laneReference = new WeakReference<HVELane>(lane);
            effect.getDuration();
            this.assetIndex = assetIndex;
            this.duration = duration;
        }
    }

    @Override
    protected boolean execute() {
        if (laneReference == null) {
            SmartLog.e("SetAnimationDurationAction", "executeImpl error: videoLaneWeakReference == null");
            return false;
        }
        HVELane lane = laneReference.get();
        if (lane == null) {
            SmartLog.e("SetAnimationDurationAction", "executeImpl error: hveVideoLane == null");
            return false;
        }
        HVEAsset asset = lane.getAssetByIndex(assetIndex);
        if (!(asset instanceof HVEVisibleAsset)) {
            SmartLog.e("SetAnimationDurationAction", "executeImpl instanceof error: asset");
            return false;
        }
        return applyDuration((HVEVisibleAsset) asset, duration);
    }

    abstract boolean applyDuration(HVEVisibleAsset asset, long duration);
}
