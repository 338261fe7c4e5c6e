/*
 * Turns a blend-mode change on one visible asset into an editor action. The constructor stores the
 * asset and the mode. execute applies the mode to the asset.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;

/**
 * 执行混合模式设置任务的类。
 *
 */
public class BlendModeTask extends AssetAction {

    private HVEVisibleAsset asset;

    private int blendMode;

    /**
     * 构造函数。
     *
     * @param asset 可见资源对象，其混合模式将被修改。
     * @param blendMode 新的混合模式。
     */
    public BlendModeTask(HVEVisibleAsset asset, int blendMode) {
        super(30041, asset.getWeakEditor());
        this.asset = asset;
        this.blendMode = blendMode;
    }

    /**
     * 执行混合模式设置的操作。
     *
     * @return 返回操作是否成功，总是返回true。
     */
    @Override
    protected boolean execute() {

        asset.getBlendMode();
        // The mode goes through the Impl setter, and execute returns true whatever the asset does
        // with the value.
        asset.setBlendModeImpl(blendMode);
        return true;
    }
}
