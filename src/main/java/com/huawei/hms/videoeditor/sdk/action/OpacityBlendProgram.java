/*
 * Shader program that draws an overlay texture over a base texture with adjustable opacity, using
 * source-over alpha blending. The base constructor links the shaders and calls onInit, which
 * caches locations, ties sTexture to unit 0 and sBaseTexture to unit 1, and sets opacity to 1.
 * Callers bind textures to those units and feed vertices through the two attribute locations.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

/**
 * OpacityBlendProgram
 *
 */
public class OpacityBlendProgram extends ShaderProgram {

    /**
     * The overlay is sampled with y flipped while the base is not: vertex coordinate (0.2, 0.3)
     * reads the overlay at (0.2, 0.7) and the base at (0.2, 0.3).
     */
    private static final String VERTEX_SHADER_CODE = "attribute vec4 aPosition;                                  attribute vec4 aTextureCoord;                              varying vec2 vTextureCoord;                                varying vec2 vBaseTextureCoord;                            void main() {                                                  gl_Position = aPosition;                                   vTextureCoord = vec2(aTextureCoord.x, 1.0 - aTextureCoord.y);                      vBaseTextureCoord = aTextureCoord.xy;                  }                                                          ";

    /**
     * With overlay alpha 0.5 over an opaque base, alpha = 0.5 + 1 - 0.5 = 1 and rgb is half base,
     * half overlay; max(alpha, 0.0001) avoids dividing by zero where both are transparent.
     */
    private static final String FRAGMENT_SHADER_CODE = ""
            + "precision mediump float;"
            + "varying vec2 vTextureCoord;"
            + "varying vec2 vBaseTextureCoord;"
            + "uniform sampler2D sTexture;"
            + "uniform sampler2D sBaseTexture;"
            + "uniform float uOpacity;"
            + "void main() {"
            + "    vec4 color = texture2D(sTexture, vTextureCoord);"
            // 将图片透明度转换
            + "    color.a *= uOpacity;"
            + "    vec4 baseColor = texture2D(sBaseTexture, vBaseTextureCoord);"
            + "    float alpha = color.a + baseColor.a - color.a * baseColor.a;"
            + "    gl_FragColor = vec4((baseColor.rgb*baseColor.a*(1.0-color.a)+color.rgb*color.a)/max(alpha, 0.0001), alpha);"
            + "}";

    // Handles to the GL program and various components of it.
    private int positionLocation;

    private int textureCoordLocation;

    private int opacityLocation;


    public OpacityBlendProgram() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }

    /**
     * glUniform1f writes to the program in use, so call this after useProgram; 1.4 is stored as 1
     * and -0.2 as 0.
     */
    public void setOpacity(float opacity) {
        float o = Math.max(0f, Math.min(1f, opacity));
        GLES30.glUniform1f(opacityLocation, o);
        GlUtil.checkGlError("glUniform1f");
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    public int getTextureCoordLocation() {
        return textureCoordLocation;
    }

    /**
     * Runs from the base constructor before this class's field initializers; these fields have
     * none, so the values set here persist. useProgram must come first for the uniform writes, and
     * glUseProgram(0) unbinds afterwards.
     */
    @Override
    public void onInit() {
        // retrieve our location handles for shader variables
        useProgram();
        positionLocation = getAttribLocation("aPosition");
        GlUtil.checkLocation(positionLocation, "aPosition");

        textureCoordLocation = getAttribLocation("aTextureCoord");
        GlUtil.checkLocation(textureCoordLocation, "aTextureCoord");

        opacityLocation = getUniformLocation("uOpacity");
        GlUtil.checkLocation(opacityLocation, "uOpacity");

        GLES30.glUniform1i(getUniformLocation("sTexture"), 0);
        GlUtil.checkGlError("glUniform1i");

        GLES30.glUniform1i(getUniformLocation("sBaseTexture"), 1);
        GlUtil.checkGlError("glUniform1i");

        setOpacity(1);

        GLES30.glUseProgram(0);
    }

    /**
     * Must match the unit given to sBaseTexture in onInit.
     */
    public int getBaseTextureUnit() {
        return 1;
    }

    public int getTextureUnit() {
        return 0;
    }
}
