/*
 * Builds a GL program that sharpens a texture with a 3×3 kernel. The shader takes nine times the
 * centre minus its eight neighbours, then blends that with the centre by sharpness. onInit looks
 * up the attribute and uniform locations. setParameters writes sharpness and the neighbour offsets
 * dx and dy, and the getters expose the attribute locations.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

/**
 * SharpenFilterProgram
 *
 */
public class SharpenFilterProgram extends ShaderProgram {
    private int positionHandle;
    private int textureCoordHandle;
    private int dxHandle;
    private int dyHandle;
    private int sharpnessHandle;
    public SharpenFilterProgram () {
        // Flat areas pass through unchanged: with every sample 0.5, the kernel gives 4.5 − 4.0 =
        // 0.5. Edges are boosted: a centre of 0.6 among neighbours of 0.5 gives 5.4 − 4.0 = 1.4,
        // so sharpness 0.5 yields 0.6 + 0.5 × 0.8 = 1.0. Alpha is kept from the centre sample.
        super("attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n",
                "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputTexture;\n\nuniform float dx;\nuniform float dy;\nuniform float sharpness;\n\nvoid main() {\n    vec4 center = texture2D(inputTexture, textureCoordinate);\n\n    vec3 mixin =\n        -texture2D(inputTexture, textureCoordinate + vec2(-dx, -dy)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(-dx, 0.0)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(-dx, +dy)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(0.0, -dy)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(0.0, +dy)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(+dx, -dy)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(+dx, 0.0)).rgb\n        -texture2D(inputTexture, textureCoordinate + vec2(+dx, +dy)).rgb\n        + center.rgb * 9.0;\n\n    gl_FragColor = vec4(mix(center.rgb, mixin, sharpness), center.a);\n}");
    }

    /**
     * setParameters
     *
     * @param sharpness sharpness
     * @param dx dx
     * @param dy dy
     */
    public void setParameters(float sharpness, float dx, float dy) {
        // dx and dy are offsets in normalized texture coordinates, so a one-texel step is 1 /
        // width and 1 / height. Argument order is sharpness, dx, dy, and the program must be in
        // use with onInit already run.
        GLES30.glUniform1f(sharpnessHandle, sharpness);
        GLES30.glUniform1f(dxHandle, dx);
        GLES30.glUniform1f(dyHandle, dy);
    }

    @Override
    public void onInit() {
        positionHandle = GLES30.glGetAttribLocation(programHandle, "aPosition");
        textureCoordHandle = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
        dxHandle = GLES30.glGetUniformLocation(programHandle, "dx");
        dyHandle = GLES30.glGetUniformLocation(programHandle, "dy");
        sharpnessHandle = GLES30.glGetUniformLocation(programHandle, "sharpness");
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

}
