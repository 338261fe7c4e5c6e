package com.huawei.hms.videoeditor.sdk.action;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * TimedKeyframe
 *
 */
public class TimedKeyframe {
    private final long time;
    private final float value;
    private float speed;

    public TimedKeyframe(long time, float value) {
        this.time = roundToTens(time);
        this.value = value;
    }

    /**
     * getSpeed
     *
     * @return float
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * getValue
     *
     * @return float
     */
    public float getValue() {
        return value;
    }

    /**
     * getTime
     *
     * @return long
     */
    public long getTime() {
        return time;
    }

    public TimedKeyframe(CurvePoint keyframe, long endTime) {
        // Keys at the very start or very end should keep their original place

        if (keyframe.position == 0.0 || keyframe.position == 1.0) {
            this.time = (long) (keyframe.position * endTime);
        } else {
            this.time = Math.min(endTime, roundToTens(((long) (keyframe.position * endTime))));
        }

        this.value = keyframe.value;
    }

    /**
     * TimedKeyframe
     *
     * @param time time
     * @param value value
     * @param endTime endTime
     */
    public TimedKeyframe(float time, float value, long endTime) {
        this.time = (long) (time * endTime);
        this.value = value;
    }

    /**
     * The result is always a multiple of 10. The 100 ms separation and 40 ms sampling below work
     * on these rounded times.
     */
    public static long roundToTens(long time) {
        return Math.round(time / 10.0) * 10;
    }

    /**
     * One-directional: true only when other is at least 100 later, so an earlier key never counts
     * as separated.
     */
    private boolean isSeparatedFrom(TimedKeyframe other) {
        return (other.time - time) >= 100;
    }

    public TimedKeyframe(long time, float value, float speed) {
        this.time = roundToTens(time);
        this.value = value;
        this.speed = speed;
    }

    /**
     * generateKeyframes
     *
     * @param curve curve
     * @param endTime endTime
     * @param interpolator interpolator
     * @return List TimedKeyframe
     */
    public static List<TimedKeyframe> generateKeyframes(List<CurvePoint> curve,
        long endTime, Interpolator interpolator) {
        // Returns null, not an empty list, for a null or empty curve. Null points are skipped.
        if (curve == null || curve.size() <= 0) {
            return null;
        }

        List<TimedKeyframe> timed = new ArrayList<>();
        TimedKeyframe previous = null;

        // Add fake 0 if the first keyframe is not supposed to be at 0
        for (int i = 0; i < curve.size(); ++i) {
            CurvePoint curr = curve.get(i);
            if (curr != null) {
                if (i == 0 && curr.position > 0.0) {
                    previous = new TimedKeyframe(0.0F, curr.value, endTime);
                    timed.add(previous);
                }

                TimedKeyframe kf = new TimedKeyframe(curr, endTime);

                if (previous == null) {
                    timed.add(kf);
                } else if (previous.isSeparatedFrom(kf)) {
                    timed.add(kf);
                }
                // Advances even when kf was dropped, so spacing is checked against the preceding
                // curve point, not the last kept key.
                previous = kf;
            }
        }

        // Add final 1 if the last keyframe we found is not the final one
        if (timed.size() > 0 && timed.get(timed.size() - 1).time != endTime) {
            TimedKeyframe lastKey = new TimedKeyframe(1.0F, timed.get(timed.size() - 1).value, endTime);

            // Make sure keys are separated by at least 100 ms
            if (!timed.get(timed.size() - 1).isSeparatedFrom(lastKey)) {
                timed.remove(timed.size() - 1);
            }

            timed.add(lastKey);
        }

        List<TimedKeyframe> result = new ArrayList<>();
        TimedKeyframe curr = null;

        // Fewer than two keys leave curr null and give an empty result.
        for (int i = 0; i < timed.size() - 1; ++i) {
            curr = timed.get(i);
            TimedKeyframe next = timed.get(i + 1);

            float currentValue = curr.value;
            float nextValue = next.value;

            // Sampling uses gap/40 minus one steps. A gap of 400 gives 9 samples at offsets 0, 44,
            // 88 … 355, and gaps under 80 give none. j/steps never reaches 1, so each segment's
            // end value comes from the next segment's first sample.
            long streamingSteps = ((next.time - curr.time) / 40) - 1;
            float range = nextValue - currentValue;

            for (int j = 0; j < streamingSteps; ++j) {
                long time = curr.time + (next.time - curr.time) * j / streamingSteps;

                float factor = interpolator.getInterpolation(j / (float) streamingSteps);

                float value = curr.value + (factor * range);

                TimedKeyframe stepKeyframe = new TimedKeyframe(time, value);
                result.add(stepKeyframe);
            }
        }

        // Add a keyframe at the end time, using the value of the last key
        if (curr != null && curr.time != endTime) {
            result.add(new TimedKeyframe(endTime, timed.get(timed.size() - 1).value));
        }

        return result;
    }
}
