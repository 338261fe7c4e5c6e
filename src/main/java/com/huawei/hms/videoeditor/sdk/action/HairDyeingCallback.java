/*
 * Receives hair-dyeing results from the AI engine for one visible asset and reports to an
 * HVEAIProcessCallback. A bitmap result becomes a configured HairDyeingEffect that is added
 * through HairDyeingAddAction. An output file path instead becomes an effect whose path replaces
 * the asset's media in its video lane. Either way the effect is tagged with a digest of the source
 * file recorded at construction, plus the color map, color asset path and strength.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.CommonUtil;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.ai.HVEAIProcessCallback;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.effect.impl.HairDyeingEffect;
import com.huawei.hms.videoeditor.sdk.engine.ai.callback.AIEngineCallback;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.util.FileUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class HairDyeingCallback implements AIEngineCallback {
    /**
     * Held weakly, so a pending engine task does not keep the asset reachable; each use re-reads
     * it and stops if it is gone.
     */
    private WeakReference<HVEVisibleAsset> assetRef;

    private HVEAIProcessCallback callback;

    /**
     * Captured once in the constructor from the asset's path; it stays null if the asset was
     * already collected by then.
     */
    private String filePath;

    private String colorMapPath;

    private String colorAssetPath;

    private int strength;

    public HairDyeingCallback(HVEVisibleAsset asset, HVEAIProcessCallback callback, int intensity, String colorMapPath,
        String colorImgPath) {
        this.assetRef = new WeakReference<>(asset);
        this.callback = callback;
        HVEAsset assetTmp = assetRef.get();
        if (assetTmp != null) {
            filePath = assetTmp.getPath();
        }
        this.colorMapPath = colorMapPath;
        this.colorAssetPath = colorImgPath;
        this.strength = intensity;
    }

    @Override
    public void onResult(Bitmap firstResult) {
        // Takes a mutable ARGB_8888 copy, so the effect does not share the engine's bitmap; a null
        // result or a failed copy reports the error.
        Bitmap resultBitmap = firstResult == null ? null : firstResult.copy(Bitmap.Config.ARGB_8888, true);
        if (resultBitmap == null) {
            SmartLog.e("MyHairDyeingCallback", "addHairDyeingEffect: firstResult is null.");
            callback.onError(20101, "addHairDyeingEffect: firstResult is null.");
            return;
        }
        HVEVisibleAsset weakVisibleAsset = assetRef.get();
        if (weakVisibleAsset == null) {
            callback.onError(20101, "addHairDyeingEffect: weakVisibleAsset.get() is null.");
            return;
        }

        // Created through CommonUtil from the editor reference. A null result reports an error,
        // but a result of another type returns without notifying the callback.
        HVEEffect.Options hairOptions = new HVEEffect.Options("hairDyeing", "", "");
        HVEEffect hairDyeingEffect =
            CommonUtil.createEffect(weakVisibleAsset.getEditorReference(), hairOptions);
        if (hairDyeingEffect == null) {
            SmartLog.e("MyHairDyeingCallback", "addHairDyeingEffect: create effect failed");
            callback.onError(20101, "addHairDyeingEffect: create effect failed");
            return;
        }
        if (!(hairDyeingEffect instanceof HairDyeingEffect)) {
            return;
        }
        // The asset id is the digest of the file at the constructor-time path, not at the asset's
        // current path.
        File file = new File(filePath);
        String assetId = FileUtil.getFileDigest(file, true);
        HairDyeingEffect dyeingEffect = (HairDyeingEffect) hairDyeingEffect;
        dyeingEffect.setAssetId(assetId);
        dyeingEffect.setStrongestBitmap(resultBitmap);
        dyeingEffect.setColoMapPath(colorMapPath);
        dyeingEffect.setColorAssetPath(colorAssetPath);
        dyeingEffect.setStrength(strength);

        // Read again because the weak reference can clear between the two reads.
        HVEVisibleAsset hveVisibleAsset = assetRef.get();
        if (hveVisibleAsset == null) {
            callback.onError(20101, "addHairDyeingEffect: weakVisibleAsset.get() is null.");
            return;
        }
        // The action stores a copy of the effect, so the asset receives a copy; perform's result
        // picks onSuccess or onError.
        HairDyeingAddAction action = new HairDyeingAddAction(hveVisibleAsset,
            hairDyeingEffect, hairDyeingEffect.getEffectType());
        if (action.perform()) {
            callback.onSuccess();
        } else {
            callback.onError(20101, "addHairDyeingEffect: addHairDyeingEffectImpl failed.");
        }
    }

    @Override
    public void applyOutputPath(String path) {
        SmartLog.i("MyHairDyeingCallback", "path: " + path);
        // A collected asset or editor ends the call silently, with no callback.
        HVEVisibleAsset hveVisibleAsset = assetRef.get();
        if (hveVisibleAsset == null) {
            return;
        }
        WeakReference<HuaweiVideoEditor> editorReference = hveVisibleAsset.getEditorReference();
        if (editorReference == null) {
            return;
        }
        HuaweiVideoEditor videoEditor = editorReference.get();
        if (videoEditor == null) {
            return;
        }
        HVEEffect.Options options = new HVEEffect.Options("hairDyeing", "", "");
        HairDyeingEffect hairDyeingEffect = new HairDyeingEffect(editorReference, options);
        String oriPath = hveVisibleAsset.getPath();
        // The origin defaults to the asset's current path, but an existing hair-dyeing effect
        // supplies its own origin instead. E.g. the first dye of an asset at A records origin A;
        // if the asset's path is later an output P1, dyeing again still records A, not P1.
        List<HVEEffect> hairDyeingList = hveVisibleAsset.getEffectsWithType(HVEEffect.HVEEffectType.HAIR_DYEING);
        if (!hairDyeingList.isEmpty()) {
            HairDyeingEffect hairDyeing = (HairDyeingEffect) hairDyeingList.get(0);
            oriPath = hairDyeing.getOriginImagePath();
        }
        File file = new File(filePath);
        String assetId = FileUtil.getFileDigest(file, true);
        hairDyeingEffect.setAssetId(assetId);
        hairDyeingEffect.setColoMapPath(colorMapPath);
        hairDyeingEffect.setColorAssetPath(colorAssetPath);

        hairDyeingEffect.setStrength(strength);
        hairDyeingEffect.setOriginImagePath(oriPath);
        hairDyeingEffect.setPath(path);
        hveVisibleAsset.setEffectWithType(hairDyeingEffect, HVEEffect.HVEEffectType.HAIR_DYEING);
        // The lane comes from the asset's lane index. After replacePath, the asset is read back
        // from that lane by index and refreshed, rather than refreshing the old reference.
        HVEVideoLane lane = videoEditor.getTimeLine().getVideoLane(hveVisibleAsset.getLaneIndex());
        lane.replacePath(path, hveVisibleAsset.getIndex(), false);

        HVEVisibleAsset replacedAsset = (HVEVisibleAsset) lane.getAssetByIndex(hveVisibleAsset.getIndex());
        replacedAsset.refresh();
        callback.onSuccess();
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    /**
     * The taskId is dropped, and every engine error goes out under the same code with the engine's
     * message.
     */
    @Override
    public void onError(String taskId, String errorMsg) {
        callback.onError(20101, errorMsg);
    }

    /**
     * Does nothing; success is reported from onResult or applyOutputPath instead.
     */
    @Override
    public void onComplete(String taskId) {
    }
}
