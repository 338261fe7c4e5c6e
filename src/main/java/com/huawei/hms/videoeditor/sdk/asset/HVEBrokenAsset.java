/*
 * Stands in for a draft asset. On load it swaps in the editor's default image and a fresh edit
 * ability, while a separately set primal data asset keeps the draft's own values. convertToDraft
 * starts from a copy of that primal data, or an empty asset when none is set. It lets the
 * image-asset superclass fill in the current state, then restores the primal uri, size and edit
 * ability, so saving writes back the draft values rather than the placeholder's. copy duplicates
 * both the visible state and the primal data.
 */
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataAsset;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEditAbility;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;

/**
 * This Asset is a special case for HVEAsset.
 * When loaded from a draft it shows the default image and keeps the original draft data.
 */
public class HVEBrokenAsset extends HVEImageAsset {
    /**
     * Draft values to write back on save; null unless setPrimalDataAsset was called, in which case
     * convertToDraft saves the placeholder state as it stands.
     */
    protected HVEDataAsset primalDataAsset;

    public HVEBrokenAsset(WeakReference<HuaweiVideoEditor> editorReference, String path) {
        super(editorReference, path);
    }

    public HVEBrokenAsset(WeakReference<HuaweiVideoEditor> editorReference, String uuid, long imageDuration, int h, int w) {
        super(editorReference, uuid, imageDuration, h, w);
    }

    /**
     * Load information from the draft
     */
    @Override
    public void loadFromDraft(HVEDataAsset dataAsset) {
        SmartLog.i("HVEBrokenAsset", "loadFromDraft");
        // The caller's dataAsset is changed in place before the superclass load, so the superclass
        // loads the default image with a new edit ability instead of the draft's uri and
        // abilities.
        dataAsset.setEditAbility(new HVEDataEditAbility());
        dataAsset.setUri(HuaweiVideoEditor.getDefaultImagePath());

        super.loadFromDraft(dataAsset);
    }

    public void setPrimalDataAsset(HVEDataAsset dataAsset) {
        primalDataAsset = dataAsset;
    }

    /**
     * Convert to data structure of materials
     */
    @Override
    public HVEDataAsset convertToDraft() {
        SmartLog.i("HVEBrokenAsset", "convertToDraft primalDataAsset is null:" + (primalDataAsset == null));
        HVEDataAsset draftAsset;
        if (primalDataAsset != null) {
            draftAsset = new HVEDataAsset(primalDataAsset);
        } else {
            draftAsset = new HVEDataAsset();
        }

        // The superclass writes the current image state into draftAsset; the primal fields are set
        // after it so they override the placeholder's uri, width, height and edit ability.
        super.fillDraftAsset(draftAsset);

        if (primalDataAsset != null) {
            draftAsset.setUri(primalDataAsset.getUri());
            draftAsset.setWidth(primalDataAsset.getWidth());
            draftAsset.setHeight(primalDataAsset.getHeight());
            draftAsset.setEditAbility(primalDataAsset.getEditAbility());
        }

        return draftAsset;
    }

    @Override
    public HVEVisibleAsset copy() {
        SmartLog.i("HVEBrokenAsset", "copy asset ");
        HVEBrokenAsset asset = new HVEBrokenAsset(this.editorReference, this.path, this.getDuration(), this.width, this.height);
        super.copyProperties(asset);
        // The copy gets its own cut tool bound to its own assetId, carrying this asset's cut.
        asset.cutTool = new AssetCutTool(asset.assetId, this.editorReference);
        asset.cutTool.setCut(this.getHVECut());
        asset.setMuteState(this.getMuteState());

        if (primalDataAsset != null) {
            // The copy gets a new HVEDataAsset built from the primal data rather than the same
            // reference; with no primal data the copy has none either.
            asset.setPrimalDataAsset(new HVEDataAsset(primalDataAsset));
        }
        return asset;
    }
}
