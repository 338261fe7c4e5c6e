/*
 * Wraps applying a list of AI face-effect inputs to a visible asset as an asset action built on
 * that asset's editor reference.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.engine.ai.bean.AIFaceEffectInput;

import java.util.List;

public class FaceEffectAction extends AssetAction {
    protected HVEVisibleAsset asset;

    protected List<AIFaceEffectInput> faceInputs;

    public FaceEffectAction(HVEVisibleAsset visibleAsset, List<AIFaceEffectInput> faceInputs) {
        super(60053, visibleAsset.getEditorReference());
        this.asset = visibleAsset;
        this.faceInputs = faceInputs;
    }

    @Override
    protected boolean execute() {
        // Because the reset runs first, execute's result reflects only applyFaceEffect on these
        // inputs.
        asset.resetFaceEffect();
        return asset.applyFaceEffect(faceInputs);
    }
}
