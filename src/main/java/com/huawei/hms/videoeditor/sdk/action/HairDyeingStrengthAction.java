/*
 * Sets the hair-dyeing strength on a visible asset. The constructor walks the asset's effects up
 * to the first hair-dyeing effect, and execute delegates to setHairDyeingStrength, returning its
 * result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.HairDyeingEffect;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.util.List;

public class HairDyeingStrengthAction extends AssetAction {
    private HVEVisibleAsset mAsset;
    private int mStrength;

    private String TAG = "SetHairDyeingStrengthAction";

    public HairDyeingStrengthAction(HVEVisibleAsset asset, int strength) {
        // The asset must not be null, because its editor reference is read before any field is
        // set.
        super(60070, asset.getEditorReference());
        mAsset = asset;
        mStrength = strength;
        //历史记录，获取之前设置的染发效果
        List<HVEEffect> effectList = asset.getEffects();
        if (effectList != null) {
            for (HVEEffect effect : effectList) {
                // The type check and the instanceof test both guard the cast, and the loop stops
                // at the first match.
                if (HVEEffect.HVEEffectType.HAIR_DYEING == effect.getEffectType()
                        && effect instanceof HairDyeingEffect) {
                    HairDyeingEffect hairDyeingEffect = (HairDyeingEffect) effect;
                    hairDyeingEffect.getStrength();
                    break;
                }
            }
        }
    }

    @Override
    protected boolean execute() {
        SmartLog.i(TAG, "executeImpl.");
        return mAsset.setHairDyeingStrength(mStrength);
    }

}
