/*
 * Draws an Android Bitmap into a chosen rectangle of the current GL framebuffer through the
 * mirror/fade shader, with both effects switched off. init must run first, on a thread with a
 * current GL context, because it builds the shader and the texture-coordinate buffer. drawBitmap
 * then uploads the bitmap as a new texture, binds the vertex buffer held by the GlFilter base
 * along with the texture buffer, draws one triangle strip and deletes the texture again. release
 * frees the shader.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.nio.Buffer;

//用于Bitmap绘制
public class BitmapRenderer extends GlFilter {
    /**
     * Both matrices stay identity, so positions and texture coordinates reach the shader
     * unchanged.
     */
    private float[] mvpMatrix = new float[16];
    private float[] texMatrix = new float[16];

    private MirrorFadeShaderProgram shader;

    public void init() {
        shader = new MirrorFadeShaderProgram();
        Matrix.setIdentityM(mvpMatrix, 0);
        Matrix.setIdentityM(texMatrix, 0);
        // The bottom corners sample v = 1 and the top corners v = 0, which flips the image
        // vertically compared with a plain 0-to-1 mapping.
        textureCoords = new float[]{0.0f, 1.0f, // bottom left
                1.0f, 1.0f, // bottom right
                0.0f, 0.0f, // top left
                1.0f, 0.0f // top right
        };
        textureBuffer = GlUtil.createFloatBuffer(textureCoords);
    }

    public void release() {
        shader.release();
    }

    public void drawBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        // A result of 0 means no texture was created; the method then logs a warning and draws
        // nothing.
        int inputTex = GlUtil.loadTexture(bitmap);
        if (inputTex == 0) {
            SmartLog.w("BitmapRenderer", "drawBitmap invalid texture");
            return;
        }

        shader.useProgram();
        shader.setTexture("sTexture", 0, inputTex);

        // Whatever area the vertex buffer covers is mapped into the x, y, width, height rectangle,
        // so the bitmap is scaled to that size.
        GLES30.glViewport(x, y, width, height);
        ((Buffer) vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(shader.getPositionLoc());
        GlUtil.checkGlError("drawBitmap glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(shader.getPositionLoc(), coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride,
                vertexBuffer);
        GlUtil.checkGlError("drawBitmap glVertexAttribPointer");
        ((Buffer) textureBuffer).position(0);
        GLES20.glEnableVertexAttribArray(shader.getTextureCoordLoc());
        GlUtil.checkGlError("drawBitmap glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(shader.getTextureCoordLoc(), coordsPerVertex, GLES20.GL_FLOAT, false,
                textureStride, textureBuffer);
        GlUtil.checkGlError("drawBitmap glVertexAttribPointer");

        shader.uploadMatrices(mvpMatrix, texMatrix);
        // The vertex shader mirrors only when the weight is above 0.5, so 0 leaves the image
        // unflipped, and a fade of 0 keeps the full colour.
        shader.setFloat("mirrorWeight", 0.0f);
        shader.setFloat("fadeAmount", 0.0f);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("drawBitmap glDrawArrays");

        // Attributes, the texture binding and the program are reset so later draws with other
        // programs do not inherit them.
        GLES20.glDisableVertexAttribArray(shader.getPositionLoc());
        GLES20.glDisableVertexAttribArray(shader.getTextureCoordLoc());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // A texture is created and deleted on every call, so no GL texture outlives a single draw.
        GLES30.glDeleteTextures(1, new int[]{inputTex}, 0);
        SmartLog.w("BitmapRenderer", "drawBitmap end");
    }
}
