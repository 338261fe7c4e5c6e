/*
 * Builds a GL program that brightens mostly the dark parts of a texture. The fragment shader lifts
 * each colour toward white by 0.15 × intensity, then blends that in with a weight near 1 below
 * luminance 0.25 and near 0 above it. onInit looks up the locations on programHandle. setIntensity
 * writes the uniform, and the getters expose the attribute locations for vertex setup.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

/**
 * BrightenFilterProgram
 *
 */
public class BrightenFilterProgram extends ShaderProgram {
    private int positionHandle;
    private int textureCoordHandle;
    private int intensityHandle;
    public BrightenFilterProgram () {
        // At intensity 1, a grey of 0.1 gives cor_int 0.15 and brightened 0.15 + 0.1 × 0.85 =
        // 0.235. Since shadows_step(0.1) ≈ 0.998, the output is about 0.235, and alpha is kept as
        // sampled.
        super("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 textureCoordinate;\nvoid main() {\n    gl_Position = aPosition;\n    textureCoordinate = aTextureCoord.xy;\n}",
                "precision highp float;\nuniform sampler2D inputTexture;\nvarying vec2 textureCoordinate;\n\nuniform float intensity;\n\nfloat my_tanh(float x) { // old GLSL doesnt support tanh\n    return (exp(x + x) - 1.0) / (exp(x + x) + 1.0);\n}\n\nfloat shadows_step(float x) {\n    return 1.0 - (my_tanh((x - 0.25) * 20.0) + 1.0) * 0.5;\n}\n\nvoid main() {\n    vec4 texColor = texture2D(inputTexture, textureCoordinate);\n\n    float cor_int = 0.15 * intensity;\n\n    vec3 brightened = cor_int + texColor.rgb * (1.0 - cor_int);\n\n    float lum = dot(vec3(0.299, 0.587, 0.114), texColor.rgb);\n    \n    texColor.rgb = mix(texColor.rgb, brightened, shadows_step(lum));\n\n    gl_FragColor = texColor;\n}");
    }

    /**
     * set intensity
     *
     * @param intensity intensity
     */
    public void setIntensity(float intensity) {
        // glUniform1f writes to the program currently in use, so bind this program and run onInit
        // first; before onInit the handle is still 0.
        GLES30.glUniform1f(intensityHandle, intensity);
    }

    @Override
    public void onInit() {
        positionHandle = GLES30.glGetAttribLocation(programHandle, "aPosition");
        textureCoordHandle = GLES30.glGetAttribLocation(programHandle, "aTextureCoord");
        intensityHandle = GLES30.glGetUniformLocation(programHandle, "intensity");
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTextureCoordHandle() {
        return textureCoordHandle;
    }

}
