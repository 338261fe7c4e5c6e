/*
 * Undoable action that adds a transition to a video lane at a position for one asset. It records
 * key frame snapshots of that asset and the asset at the next index. Both key frame lists are
 * captured before addTransition. Only if it succeeds are the after states of both captured and
 * saved under two separate snapshot keys. The result of addTransition is returned as the action's
 * result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

public class TransitionTask extends AssetAction {

    private HVEVideoLane lane;

    private HVEVisibleAsset asset;

    private long position;

    private List<HVEAsset> visibleAssetList = new ArrayList<>();

    private List<HVEAsset> shouldRemoveAssetList = new ArrayList<>();

    public TransitionTask(HVEVideoLane lane, HVEVisibleAsset asset, long position) {
        // 10022 is the action type passed to AssetAction. It is also the prefix of both snapshot
        // keys.
        super(10022, lane.getOwner());
        this.lane = lane;
        this.asset = asset;
        this.position = position;
    }

    @Override
    protected boolean execute() {
        // Captured before adding, because adding a transition can change the assets' key frames.
        // Each saved snapshot uses its own asset's before state.
        List<KeyFrame> keyFrameListBeforeAdd = KeyFrameSnapshot.extractKeyFrames(asset);
        List<KeyFrame> keyFrameListBeforeAddInTail =
                KeyFrameSnapshot.extractKeyFrames(lane.getAssetByIndex(asset.getIndex() + 1));
        asset.getEffectsWithType(HVEEffect.HVEEffectType.ANIMATION);

        boolean ok = lane.addTransition(asset, position);
        // On failure no snapshot is saved and false is returned.
        if (ok) {
            lane.getTransitionEffects();
            List<KeyFrame> keyFrameListAfterAddInHead =
                    KeyFrameSnapshot.extractKeyFrames(lane.getAssetByIndex(asset.getIndex()));
            saveSnapshot("10022_0", new KeyFrameSnapshot(keyFrameListBeforeAdd,
                    keyFrameListAfterAddInHead));

            List<KeyFrame> keyFrameListAfterAddInTail =
                    KeyFrameSnapshot.extractKeyFrames(lane.getAssetByIndex(asset.getIndex() + 1));
            // The tail snapshot pairs the tail's before list with its after list. It never reuses
            // the head's lists.
            saveSnapshot("10022_1", new KeyFrameSnapshot(keyFrameListBeforeAddInTail,
                    keyFrameListAfterAddInTail));
        }
        return ok;
    }

}
