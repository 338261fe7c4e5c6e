/*
 * Render state held mostly in public fields: size, translation, scale, rotation, crop pivot and
 * extent, blur, opacity, order, layer index and a pixel buffer. Only the setters for translation,
 * scale and rotation mark the cached 4x4 matrix stale. getMatrix rebuilds it when stale and
 * returns a copy. setCrop records through cropChanged whether any crop value actually moved.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.Matrix;

import java.nio.ByteBuffer;

public class VideoTransform {
    public int width;

    public int height;

    /**
     * Writing translateX, translateY, scaleX, scaleY or rotation directly does not mark the matrix
     * stale, so getMatrix keeps returning the old one; the setters are what trigger a rebuild.
     */
    public float translateX = 0.0f;

    public float translateY = 0.0f;

    public float scaleX = 1.0f;

    public float scaleY = 1.0f;

    /**
     * matrixValid=false means the matrix must be rebuilt. It starts false, so the first getMatrix call
     * always builds it.
     */
    private boolean matrixValid = false;

    public float rotation = 0.0f;

    public float pivotX = 0.5f;

    public float pivotY = 0.5f;

    public float cropLeft = 1.0f;

    public float cropTop = 1.0f;

    public boolean cropChanged;
    public float blurLevel = 0.0f;
    public int order = -1;
    public float opacity = 0.0f;
    public int layerIndex = -1;

    private ByteBuffer buffer;

    private float[] matrix;

    public VideoTransform(int width, int height) {
        this.width = width;
        this.height = height;
        matrix = new float[16];
    }

    public void setTranslation(float translationX, float translationY) {
        this.translateX = translationX;
        this.translateY = translationY;
        matrixValid = false;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        matrixValid = false;
    }

    /**
     * Builds translate times rotate about z times scale, so a vertex is scaled, then rotated, then
     * translated; a rotation of 0 skips the rotate step.
     */
    public float[] getMatrix() {
        if (!matrixValid) {
            Matrix.setIdentityM(matrix, 0);
            Matrix.translateM(matrix, 0, translateX, translateY, 0f);
            if (rotation != 0) {
                Matrix.rotateM(matrix, 0, rotation, 0.0f, 0.0f, 1.0f);
            }
            Matrix.scaleM(matrix, 0, this.scaleX, this.scaleY, 1.0f);
            matrixValid = true;
        }
        return matrix.clone();
    }

    /**
     * Brings the angle into the open range -360 to 360 with its sign kept, so 725 becomes 5 and
     * -360 becomes 0.
     */
    public void setRotation(float rotation) {


        while (rotation >= 360) {
            rotation -= 360;
        }

        while (rotation <= -360) {
            rotation += 360;
        }
        this.rotation = rotation;
        matrixValid = false;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * cropChanged is set when any of the four values differs from the current one by more than
     * 1e-7, and the new values are stored either way. This method only ever sets the flag to true;
     * nothing in this class clears it.
     */
    public void setCrop(float pivotX, float pivotY, float cropLeft, float cropTop) {
        if (Math.abs(this.pivotX - pivotX) > 0.0000001 || Math.abs(this.pivotY - pivotY) > 0.0000001
            || Math.abs(this.cropLeft - cropLeft) > 0.0000001 || Math.abs(this.cropTop - cropTop) > 0.0000001) {
            this.cropChanged = true;
        }
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
    }

}
