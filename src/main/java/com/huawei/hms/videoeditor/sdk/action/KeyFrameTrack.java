/*
 * Holds key-frame curves grouped by name in a map from name to CurvePoint list. It also keeps a
 * single current name, which putKeyFrames overwrites with the last name stored.
 */
package com.huawei.hms.videoeditor.sdk.action;

import java.util.HashMap;
import java.util.List;

/**
 * KeyFrameTrack
 *
 */
public class KeyFrameTrack {

    private String name;

    private HashMap<String, List<CurvePoint>> frameMap;
    public KeyFrameTrack() {
        this.frameMap = new HashMap<>();
    }
    public List<CurvePoint> getKeyFrames(String name) {
        // Returns null both when the name is absent and when the map itself was set to null
        // through setFrameMap.
        if (this.frameMap != null && this.frameMap.containsKey(name)) {
            return this.frameMap.get(name);
        }
        return null;
    }
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A second call with the same name replaces the earlier list rather than merging, and also
     * makes that name the track's current name.
     */
    public void putKeyFrames(String name, List<CurvePoint> keyFrames) {
        this.name = name;
        this.frameMap.put(name, keyFrames);
    }

    public void setFrameMap(HashMap<String, List<CurvePoint>> frameMap) {
        this.frameMap = frameMap;
    }

    public HashMap<String, List<CurvePoint>> getFrameMap() {
        return this.frameMap;
    }
}
