/*
 * Wraps a GLES shader that draws one texture over another using a per-channel formula supplied by
 * the caller. The constructor inserts the formula into the fragment shader as the Blendf(base,
 * blend) macro. onInit looks up the uniform locations, after which callers set the matrix and
 * alpha and bind both textures. The base texture is sampled at the vertex's screen position,
 * mapped from clip space -1..1 to 0..1, while the main texture uses the vertex texture
 * coordinates.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.Utils;

public class BlendProgram extends ShaderProgram {

    private int mvpLocation;

    private int baseTextureLocation;

    private int mainTextureLocation;

    private int alphaLocation;

    /**
     * blendFunction must be a GLSL expression in base and blend, each a single channel value. The
     * fragment shader un-premultiplies MainTex when its alpha is above zero. It then mixes the
     * base colour toward the blended colour by alpha times that texel's alpha and writes opaque
     * output; for example, alpha 0.5 with a texel alpha of 0.8 gives a weight of 0.4.
     */
    public BlendProgram(String blendFunction) {
        super("precision highp float;\n\nattribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nvarying vec2 uv0;\nvarying vec2 uv1;\nuniform mat4 u_MVP;\nvoid main() \n{ \n    gl_Position = u_MVP * aPosition;\n    uv0 = aTextureCoord;\n    uv1 = gl_Position.xy * 0.5 + 0.5;\n}\n", "#define Blendf(base, blend) " + blendFunction
                + "\nprecision mediump float;\nuniform sampler2D MainTex;\nuniform sampler2D baseTex;\nuniform float alpha;\n\nvarying vec2 uv0;\nvarying vec2 uv1;\n\nvoid main (void) {\n    vec3 color = vec3(0.0);\n\n    vec4 colorA = texture2D(baseTex, uv1);\n    vec4 colorB = texture2D(MainTex, uv0);\n    if (colorB.a > 0.0)\n        colorB = vec4(clamp(colorB.rgb / colorB.a, 0.0, 1.0), colorB.a);\n\n    color = mix(colorA.rgb, vec3(Blendf(colorA.r, colorB.r), Blendf(colorA.g, colorB.g), Blendf(colorA.b, colorB.b)), alpha * colorB.a);\n\n    \n    gl_FragColor = vec4(color,1.0);\n}\n");
    }

    public void bindBaseTexture(int textureId) {
        // The baseTex sampler reads texture unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.baseTextureLocation, 1);
    }

    @Override
    public void onInit() {
        this.mvpLocation = GLES30.glGetUniformLocation(this.program, "u_MVP");
        this.baseTextureLocation = GLES30.glGetUniformLocation(this.program, "baseTex");
        this.mainTextureLocation = GLES30.glGetUniformLocation(this.program, "MainTex");
        this.alphaLocation = GLES30.glGetUniformLocation(this.program, "alpha");
    }

    public void setAlpha(float alpha) {
        GLES30.glUniform1f(this.alphaLocation, alpha);
    }

    public void setMvpMatrix(float[] matrix) {
        GLES30.glUniformMatrix4fv(this.mvpLocation, 1, false, matrix, 0);
        Utils.checkGlError("glUniformMatrix4fv");
    }

    public void bindMainTexture(int textureId) {
        // MainTex reads texture unit 0, so it does not clash with the base texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.mainTextureLocation, 0);
    }
}
