/*
 * Reads an object's key frames through whichever key-frame interface it implements and returns an
 * empty list when it has none. The constructor takes the before and after lists that the edit
 * actions store in their records.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility;

import java.util.Collections;
import java.util.List;

/**
 * Key frame snapshot
 *
 */
public class KeyFrameSnapshot {
    public KeyFrameSnapshot(List<KeyFrame> before, List<KeyFrame> after) {
    }

    /**
     * 提取关键帧列表
     * @param asset 对象
     * @return 返回关键帧列表
     */
    public static List<KeyFrame> extractKeyFrames(Object asset) {
        // HVEKeyFrameAbility is checked first, so an object implementing both interfaces is read
        // through that one.
        if (asset instanceof HVEKeyFrameAbility) {
            HVEKeyFrameAbility frameAbility = (HVEKeyFrameAbility) asset;
            KeyFrameHolder holder = frameAbility.getKeyFrameHolder();
            if (holder != null) {
                return holder.getKeyFrames();
            }
        } else if (asset instanceof KeyFrameable) {
            KeyFrameable keyFrameable = (KeyFrameable) asset;
            KeyFrameHolder holder = keyFrameable.getKeyFrameHolder();
            if (holder != null) {
                return holder.getKeyFrames();
            }
        }
        // Reached for null input, for a type with neither interface, or for a null holder;
        // Collections.emptyList is immutable.
        return Collections.emptyList();
    }
}
