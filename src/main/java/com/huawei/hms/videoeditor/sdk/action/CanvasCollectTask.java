/*
 * Sets a canvas either on one asset of a video lane or on the whole lane. Before the set, it saves
 * each affected asset's current canvas into canvases. The constructor fixes the mode: the
 * two-argument form targets the lane, and the index form targets one asset. execute captures first
 * and sets second, so the saved list holds the canvases from before the change.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.bean.HVECanvas;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

import java.util.ArrayList;
import java.util.List;

/**
 * 画布设置任务类，执行前记录原有画布
 */
public class CanvasCollectTask extends AssetAction {

    /**
     * 枚举类型，用于区分模式：按资源或按轨道
     */
    public enum CollectMode {
        TYPE_ASSET, // 按资源
        TYPE_LANE,  // 按轨道
    }

    private final HVEVideoLane lane;
    private int index;
    private HVECanvas canvas;
    private final List<HVECanvas> canvases = new ArrayList<>();
    private CollectMode mode;

    /**
     * 构造函数，初始化按轨道模式的任务
     *
     * @param lane   视频轨道
     * @param canvas 画布元素
     */
    public CanvasCollectTask(HVEVideoLane lane, HVECanvas canvas) {
        super(30040, lane.getWeakEditor());
        this.lane = lane;
        this.canvas = canvas;
        this.mode = CollectMode.TYPE_LANE;
    }

    /**
     * 构造函数，初始化按资源模式的任务
     *
     * @param lane   视频轨道
     * @param index  资源索引
     * @param canvas 画布元素
     */
    public CanvasCollectTask(HVEVideoLane lane, int index, HVECanvas canvas) {
        super(30040, lane.getWeakEditor());
        this.lane = lane;
        this.index = index;
        this.canvas = canvas;
        this.mode = CollectMode.TYPE_ASSET;
    }

    /**
     * 执行画布设置任务
     *
     * @return 设置成功返回true，否则返回false
     */
    @Override
    protected boolean execute() {
        if (mode == CollectMode.TYPE_ASSET) {
            List<HVEAsset> assets = lane.getAssets();
            // An index at or past the asset count fails before any canvas is saved. For example,
            // index 3 on a lane of 3 assets returns false.
            if (index >= assets.size()) {
                return false;
            }
            HVEAsset asset = lane.getAssetByIndex(index);
            if (!(asset instanceof HVEVisibleAsset)) {
                return false;
            }
            canvases.add(((HVEVisibleAsset) asset).getCanvas());
            return lane.setAssetCanvas(index, canvas);
        }
        // In lane mode, canvases are saved only for visible assets, in lane order, and then the
        // one canvas is applied to the whole lane.
        for (HVEAsset asset : lane.getAssets()) {
            if (asset instanceof HVEVisibleAsset) {
                canvases.add(((HVEVisibleAsset) asset).getCanvas());
            }
        }
        return lane.setLaneCanvas(canvas);
    }
}
