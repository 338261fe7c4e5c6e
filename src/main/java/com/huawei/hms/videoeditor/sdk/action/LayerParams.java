/*
 * Mutable parameter holder for one layer: size, index, alpha and rotation as public fields, plus a
 * buffer and blend and fill mode strings. layerIndex starts at -1, and the modes default to
 * "blendNormal" and "fill" until set.
 */
package com.huawei.hms.videoeditor.sdk.action;

import java.nio.ByteBuffer;

public class LayerParams {
    public int width;

    public int height;

    public int layerIndex = -1;

    public float alpha;

    public float rotation;

    private ByteBuffer buffer;

    private String blendMode = "blendNormal";

    private String fillMode = "fill";

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public String getBlendMode() {
        return blendMode;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public String getFillMode() {
        return fillMode;
    }

    public void setBlendMode(String blendMode) {
        this.blendMode = blendMode;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }
}
