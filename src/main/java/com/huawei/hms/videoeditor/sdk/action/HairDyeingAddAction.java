/*
 * Asset action that adds a hair-dyeing effect to a visible asset: the constructor stores a copy of
 * the effect, and execute passes a further copy to addEffectInternal and returns its result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.util.List;

public class HairDyeingAddAction extends AssetAction {
    private String tag = "AddHairDyeingEffectAction";

    private HVEVisibleAsset asset;

    private HVEEffect effectCopy;

    private HVEEffect.HVEEffectType effectType;

    public HairDyeingAddAction(HVEVisibleAsset asset, HVEEffect hairDyeingEffect,
        HVEEffect.HVEEffectType effectType) {
        super(60070, asset.getEditorReference());
        this.asset = asset;
        // Taken at construction, so the action works from the effect as it was then, and execute
        // never hands over this stored instance itself.
        effectCopy = hairDyeingEffect.copy();
        this.effectType = effectType;
        List<HVEEffect> effectList = asset.getEffects();
        if (effectList != null) {
            // Only the first existing effect of the matching type is visited before the loop
            // stops.
            for (HVEEffect item : effectList) {
                if (item.getEffectType() == this.effectType) {
                    // the copy of the existing effect of this type is not kept
                    item.copy();
                    break;
                }
            }
        }
    }

    @Override
    protected boolean execute() {
        SmartLog.i(tag, "executeImpl.");
        return asset.addEffectInternal(effectCopy.copy());
    }
}
