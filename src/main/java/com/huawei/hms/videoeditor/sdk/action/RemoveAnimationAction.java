/*
 * Base action that removes one kind of animation effect from the visible asset at a given index in
 * a lane. The constructor arms the action only if that asset already carries an effect whose
 * "animation_type" equals the requested type. executeImpl re-resolves the asset through the weakly
 * held lane and hands it to the subclass's removeAnimation.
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

/**
 * RemoveAnimationAction
 *
 */

public abstract class RemoveAnimationAction extends AssetAction {
    protected int assetIndex;
    /**
     * Stays null unless the constructor found a matching animation; executeImpl treats null as
     * "nothing to remove" and returns false.
     */
    protected WeakReference<HVELane> laneWeakReference;

    /**
     * RemoveAnimationAction
     *
     * @param typeId typeId
     * @param animationType animationType
     * @param hveLane HVELane
     * @param index index
     * @param editorWeakReference HuaweiVideoEditor
     */
    public RemoveAnimationAction(int typeId, String animationType, HVELane hveLane,
        int index, WeakReference<HuaweiVideoEditor> editorWeakReference) {
        super(typeId, editorWeakReference);

        // Non-visible assets and an empty animationType never match, so in those cases neither
        // field is set.
        HVEAsset asset = hveLane.getAssetByIndex(index);
        if (asset instanceof HVEVisibleAsset) {
            for (HVEEffect effect : asset.getEffects()) {
                if (!TextUtils.isEmpty(animationType)) {
                    if (animationType.equals(effect.getStringVal("animation_type"))) {
                        this.assetIndex = index;
                        laneWeakReference = new WeakReference<>(hveLane);
                        // One match is enough to arm the action; further effects are not
                        // inspected.
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected boolean executeImpl() {
        if (laneWeakReference == null) {
            SmartLog.e("RemoveEnterAnimationAction", "RemoveAnimationAction executeImpl error: videoLaneWeakReference == null");
            return false;
        }

        // The weak reference does not keep the lane alive, so if the lane has been collected since
        // construction the action fails with false.
        HVELane hveLane = laneWeakReference.get();
        if (hveLane == null) {
            SmartLog.e("RemoveEnterAnimationAction", "RemoveAnimationAction executeImpl error: hveVideoLane == null");
            return false;
        }

        // The asset is fetched by index again at execution time rather than held from the
        // constructor.
        HVEAsset asset = hveLane.getAssetByIndex(assetIndex);
        if (!(asset instanceof HVEVisibleAsset)) {
            SmartLog.e("RemoveEnterAnimationAction", "RemoveAnimationAction executeImpl instanceof error: asset");
            return false;
        }

        return removeAnimation((HVEVisibleAsset) asset);
    }

    /**
     * Subclasses remove their own animation type; the result becomes executeImpl's return value.
     */
    abstract boolean removeAnimation(HVEVisibleAsset asset);
}
