package com.huawei.hms.videoeditor.sdk.action;

/**
 * CurvePoint
 *
 */
public class CurvePoint {
    /**
     * keyPoint
     */
    public final float position;
    /**
     * value, clamped to [0.1, 100]
     */
    public final float value;

    /**
     * CurvePoint
     *
     * @param position position
     * @param value value
     */
    public CurvePoint(float position, float value) {
        // position is stored unchecked. TimedKeyframe treats exactly 0 and 1 as the ends.
        this.position = position;
        this.value = Math.max(0.1f, Math.min(100f, value));
    }
}
