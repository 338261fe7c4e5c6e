/*
 * Turns an image asset check into an editor action with code 60084. execute returns the asset's
 * own check result, and the constructor does not keep the path argument.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;

/**
 * 该类用于执行图像资源的检查任务。
 *
 */
public class ImageAssetCheckTask extends AssetAction {

    private HVEImageAsset asset;

    /**
     * 构造函数。
     *
     * @param asset 图像资源对象。
     * @param path 路径参数，当前未使用。
     */
    public ImageAssetCheckTask(HVEImageAsset asset, String path) {
        super(60084, asset.getWeakEditor());
        this.asset = asset;
    }

    /**
     * 执行图像资源的检查任务。
     *
     * @return 执行结果。
     */
    @Override
    protected boolean execute() {
        return asset.checkImageAsset();
    }
}
