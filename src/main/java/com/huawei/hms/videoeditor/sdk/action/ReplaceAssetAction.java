/*
 * Replaces the asset at a given index of a video lane with the file at a new path. The lane is
 * held weakly. execute fetches the current asset at that index and, if both lane and asset still
 * exist, calls replaceAsset with the stored path, index, retain flag and trim bounds, returning
 * its result.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECut;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReplaceAssetAction extends AssetAction {
    private WeakReference<HVEVideoLane> laneRef;

    private String path;

    private int index;
    private HVEAsset asset;
    private boolean retainFlag;
    private long trimIn;
    private long trimOut;


    /**
     * With this constructor, trimIn and trimOut keep Java's default of 0.
     */
    public ReplaceAssetAction(HVEVideoLane videoLane, String path, int index, boolean retainPreTrim) {
        super(30043, videoLane.getVideoLaneEditorReference());
        this.laneRef = new WeakReference<>(videoLane);
        this.path = path;
        this.index = index;
        this.retainFlag = retainPreTrim;
    }

    /**
     * Returns the cut of the asset at the index when it is visible, and null when the list is
     * empty or the asset is not visible; a non-empty list with an index out of range throws from
     * List.get.
     */
    private HVECut getCutByIndex(HVEVideoLane inLane, int index) {
        HVECut cutTime = null;
        List<HVEAsset> assets = inLane.getAssets();
        if (!assets.isEmpty()) {
            HVEAsset asset = assets.get(index);
            if (asset instanceof HVEVisibleAsset) {
                HVEVisibleAsset visible = ((HVEVisibleAsset) asset);
                cutTime = visible.getHVECut();
            }
        }
        return cutTime;
    }

    @Override
    protected boolean execute() {
        if (laneRef == null) {
            return false;
        }
        HVEVideoLane videoLane = laneRef.get();
        if (videoLane == null) {
            SmartLog.w("ReplaceAssetAction", "get videoLane null return");
            return false;
        }
        // Null means there is no asset at that index, and nothing is replaced.
        this.asset = videoLane.getAssetByIndex(index);
        if (this.asset == null) {
            SmartLog.w("ReplaceAssetAction", "get asset null return");
            return false;
        }
        asset.getTrimIn();
        asset.getTrimOut();
        asset.getPath();
        boolean replace = videoLane.replaceAsset(path, index, retainFlag, trimIn, trimOut);

        getCutByIndex(videoLane, index);
        return replace;
    }

    /**
     * Like the first constructor, but with explicit trim bounds; it also reads the asset at the
     * index, so an out-of-range index on a non-empty lane throws during construction.
     */
    public ReplaceAssetAction(HVEVideoLane videoLane, String path, int index, boolean retainPreTrim, long trimIn, long trimOut) {
        super(30043, videoLane.getVideoLaneEditorReference());
        this.laneRef = new WeakReference<>(videoLane);
        this.path = path;
        this.index = index;
        this.retainFlag = retainPreTrim;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        getCutByIndex(videoLane, index);
    }
}
