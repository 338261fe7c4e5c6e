/*
 * Holds a size, an opacity and a 2D transform, and builds a cached 4x4 OpenGL matrix from the
 * transform. The translation, scale and rotation setters mark the cache stale. getMatrix rebuilds
 * it only then and returns a copy, so callers cannot alter the cache.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.Matrix;

public class TransformParams {
    public int width;

    public int height;

    public float opacity = 1.0f;

    private float translateX = 0.0f;

    private float translateY = 0.0f;

    private float scaleX = 1.0f;

    private float scaleY = 1.0f;

    private float rotation = 0.0f;

    private boolean matrixValid = false;

    private float[] matrix;

    /**
     * order and padding are only stored; neither they nor width and height take part in the
     * matrix.
     */
    private int order = 0;

    public float padding = 0;

    public TransformParams(int width, int height) {
        this.width = width;
        this.height = height;
        matrix = new float[16];
    }

    public void setTranslation(float translationX, float translationY) {
        this.translateX = translationX;
        this.translateY = translationY;
        // matrixValid=false means the cached matrix is stale: getMatrix rebuilds while it is
        // false.
        matrixValid = false;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        matrixValid = false;
    }

    /**
     * The matrix is translate times rotate about z times scale, so a vertex is scaled first, then
     * rotated, then translated. A rotation of 0 skips the rotate step.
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
     * Brings the angle into the open range -360 to 360 with its sign kept: 725 becomes 5, -400
     * becomes -40, and 360 or -360 become 0.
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

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
