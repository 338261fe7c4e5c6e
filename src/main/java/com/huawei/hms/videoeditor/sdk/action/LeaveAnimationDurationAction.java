/*
 * Adapts AnimationDurationAction to the leave animation. The constructor passes action code 20061
 * and the "leave_animation" key, and applyDuration sets that same key's duration on the given
 * visible asset and returns the asset's result. Both uses of the key must stay equal.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEVisibleAsset;
import com.huawei.hms.videoeditor.sdk.lane.HVELane;

import java.lang.ref.WeakReference;

/**
 * 退出动画时长变更的action
 *
 */
public class LeaveAnimationDurationAction extends AnimationDurationAction {

    /**
     * 退出动画时长变更的action
     *
     * @param lane         模型车道
     * @param index        索引
     * @param duration     动画持续时间
     * @param weakEditor   编辑器对象的弱引用
     */
    public LeaveAnimationDurationAction(HVELane lane, int index, long duration, WeakReference<HuaweiVideoEditor> weakEditor) {
        super(20061, "leave_animation", lane, index, duration, weakEditor);
    }

    @Override
    boolean applyDuration(HVEVisibleAsset asset, long duration) {
        return asset.setAnimationDuration("leave_animation", duration);
    }
}
