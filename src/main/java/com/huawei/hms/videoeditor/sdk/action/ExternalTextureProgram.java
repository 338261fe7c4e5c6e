/*
 * Shader program that samples an external OES texture, such as a SurfaceTexture image, using the
 * GL_OES_EGL_image_external extension. Positions are multiplied by the MVP matrix and texture
 * coordinates by the texture matrix. onInit reads attribute and uniform locations from
 * programHandle, so it depends on the base class having built the program. uploadMatrices acts on
 * whichever program is current.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

// 用于外部纹理(OES)绘制
public class ExternalTextureProgram extends ShaderProgram {

    public ExternalTextureProgram() {
        super("uniform mat4 uMVPMatrix;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n    gl_Position = uMVPMatrix * aPosition;\n    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n",
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n    gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
    }

    /**
     * Each matrix is a 16-float array in column-major order, since transpose is false; this
     * program must be in use, because glUniform writes to the current program.
     */
    public void uploadMatrices(float[] mvpMatrix, float[] texMatrix) {
        GLES30.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES30.glUniformMatrix4fv(textureMatrixLoc, 1, false, texMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
    }

    @Override
    public void onInit() {
        // A name the linker removed or never declared gives -1 here.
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
     * These names must match the identifiers in the GLSL strings passed to the constructor.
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
