/*
 * Builds a GL program that scales colour saturation. The fragment shader computes a weighted
 * luminance, then mixes the grey of that luminance with the original colour by inputLevel, keeping
 * alpha. onInit fetches the locations, and setLevel writes the level uniform.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

/**
 * SaturationFilterProgram
 *
 */
public class SaturationFilterProgram extends ShaderProgram {
    private int levelHandle;
    private int textureCoordHandle;
    private int positionHandle;
    public SaturationFilterProgram () {
        // inputLevel 0 gives pure grey and 1 the original colour; values above 1 push colour past
        // the original. For (0.8, 0.2, 0.2), luminance is 0.1700 + 0.1431 + 0.0144 ≈ 0.3275, so
        // level 0.5 gives red 0.3275 + 0.5 × 0.4725 ≈ 0.564.
        super("attribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 textureCoordinate;                            \nvoid main() {                                              \n    gl_Position = aPosition;                               \n    textureCoordinate = aTextureCoord.xy;                  \n}                                                          \n",
                "precision mediump float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputTexture;\nuniform lowp float inputLevel;\nconst mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\nvoid main() {\n    lowp vec4 textureColor = texture2D(inputTexture, textureCoordinate);\n    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n    lowp vec3 greyScaleColor = vec3(luminance);\n    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, inputLevel), textureColor.w);\n}");
    }

    /**
     * set level
     *
     * @param level level
     */
    public void setLevel(float level) {
        // Goes to the program currently in use, and depends on onInit having resolved levelHandle;
        // the shader declares the level lowp, so fine steps may be lost.
        GLES30.glUniform1f(levelHandle, level);
    }

    @Override
    public void onInit() {
        positionHandle = GLES30.glGetAttribLocation(programHandle, "aPosition");
        textureCoordHandle = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
        levelHandle = GLES30.glGetUniformLocation(programHandle, "inputLevel");
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

}
