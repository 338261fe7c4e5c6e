/*
 * Turns a video asset check into an editor action with code 60085, and finds the asset by its lane
 * and index.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;

/**
 * 视频资源检查任务类
 *
 */
public class VideoAssetCheckTask extends AssetAction {

    private HVEVideoAsset asset;

    private HVEVideoLane lane;

    private int index;

    /**
     * 构造函数，用于初始化资源检查任务
     *
     * @param lane  资源所在的轨道
     * @param index 资源的索引
     */
    public VideoAssetCheckTask(HVEVideoLane lane, int index) {
        super(60085, lane.getWeakEditor());
        this.lane = lane;
        this.index = index;
        // This lookup casts as well, so a non-video asset at index throws ClassCastException when
        // the task is constructed, and execute does the same when it runs.
        asset = (HVEVideoAsset) lane.getAssetByIndex(index);
    }

    /**
     * 执行资源检查任务的方法
     *
     * @return 执行结果标志
     */
    @Override
    protected boolean execute() {
        // 重新获取轨道上指定索引的资源
        asset = (HVEVideoAsset) lane.getAssetByIndex(index);
        return asset.checkVideoAsset();
    }
}
