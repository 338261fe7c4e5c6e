/*
 * Shader program for a plain 2D texture with two controls. In the vertex shader, mirrorWeight
 * above 0.5 flips the image horizontally. In the fragment shader, fadeAmount scales all four
 * colour channels by (1 - fadeAmount). Location lookup and matrix upload match the
 * external-texture program.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

//用于图片绘制程序
public class MirrorFadeShaderProgram extends ShaderProgram {
    public MirrorFadeShaderProgram() {
        // For example, texture coordinate (0.2, 0.7) becomes (0.8, 0.7) with mirrorWeight 1.0 but
        // stays as it is at exactly 0.5, and fadeAmount 0.25 turns (1, 0.5, 0, 1) into (0.75,
        // 0.375, 0, 0.75).
        super("uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nuniform float mirrorWeight;\nattribute vec4 aPosition;                                  \nattribute vec4 aTextureCoord;                              \nvarying vec2 vTextureCoord;                            \nvoid main() {                                              \n    gl_Position = uMVPMatrix * aPosition;                               \nvec2 originCoord = (uTexMatrix * aTextureCoord).xy; \n    vTextureCoord = mirrorWeight > 0.5 ? vec2(1.0 - originCoord.x, originCoord.y): originCoord ;\n}                                                          \n",
                "precision mediump float;\nvarying vec2 vTextureCoord;\nuniform sampler2D sTexture;\nuniform float fadeAmount;\nvoid main() {\n    vec4 color = texture2D(sTexture, vTextureCoord);\n    gl_FragColor = vec4((1.0 - fadeAmount) * color.rgba);\n}\n");
    }

    /**
     * Column-major 16-float matrices; the program must be current when this is called.
     */
    public void uploadMatrices(float[] mvpMatrix, float[] texMatrix) {
        GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES30.glUniformMatrix4fv(textureMatrixLoc, 1, false, texMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
    }

    /**
     * Only the four cached names are looked up here; mirrorWeight and fadeAmount are not stored
     * and must be set by name.
     */
    @Override
    public void onInit() {
        positionLoc = GLES30.glGetAttribLocation(programHandle, SHADER_POSITION);
        GlUtil.checkLocation(positionLoc, SHADER_POSITION);

        textureCoordLoc = GLES30.glGetAttribLocation(programHandle,
                SHADER_TEXTURE_COORD);
        GlUtil.checkLocation(textureCoordLoc, SHADER_TEXTURE_COORD);

        mvpMatrixLoc = GLES30.glGetUniformLocation(programHandle,
                SHADER_MVP_MATRIX);
        GlUtil.checkLocation(mvpMatrixLoc, SHADER_MVP_MATRIX);

        textureMatrixLoc = GLES30.glGetUniformLocation(programHandle,
                SHADER_TEXTURE_MATRIX);
        GlUtil.checkLocation(textureMatrixLoc, SHADER_TEXTURE_MATRIX);
    }


    public int getPositionLoc() {
        return positionLoc;
    }

    public int getTextureCoordLoc() {
        return textureCoordLoc;
    }

    /**
     * These names must match the identifiers in the vertex shader source above.
     */
    private static final String SHADER_MVP_MATRIX = "uMVPMatrix";
    private static final String SHADER_TEXTURE_MATRIX = "uTexMatrix";
    private static final String SHADER_POSITION = "aPosition";
    private static final String SHADER_TEXTURE_COORD = "aTextureCoord";

    private int mvpMatrixLoc;
    private int textureMatrixLoc;
    private int positionLoc;
    private int textureCoordLoc;
}
