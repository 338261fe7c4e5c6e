/*
 * Renders textures into framebuffers with OpenGL ES. downScale copies an input texture into a
 * framebuffer this filter owns, capped at 1920 on the longer side, and returns that framebuffer's
 * color texture. blendTextures draws two textures mixed by a progress value, and drawTexture
 * copies one texture into a framebuffer the caller supplies. All three draw the quad from
 * GlFilter's vertex and texture-coordinate buffers, rewound before each draw. The owned
 * framebuffer is reused while the output size stays the same, recreated when it changes, and
 * deleted by release; GL calls need a current context on the calling thread.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;

import java.nio.Buffer;

public class DownScaleFilter extends GlFilter {
    /**
     * Passed as both the model-view-projection and texture matrix, so copies come through without
     * any transform.
     */
    protected final float[] identityMatrix = new float[16];

    /**
     * Used by downScale and drawTexture; its uniforms uMVPMatrix and uTexMatrix are set by name.
     */
    private MirrorFadeShaderProgram copyProgram = new MirrorFadeShaderProgram();

    /**
     * Used only by blendTextures; it takes a progress uniform and two samplers.
     */
    private TextureProgram blendProgram = new TextureProgram();

    /**
     * Output width of the last downScale; it starts at 0, so the first valid call always creates
     * the framebuffer.
     */
    private int width;

    private int height;

    /**
     * Framebuffer owned by this filter; 0 before the first downScale and after release.
     */
    private int framebufferId;

    public DownScaleFilter() {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    /**
     * 渐变渲染
     */
    public void blendTextures(int textureId, int textureIdFrom, int textureIdTo, int width, int height, float progress) {
        // The first parameter is bound as a framebuffer name, so callers pass the target
        // framebuffer here, not a texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureId);
        GLES20.glViewport(0, 0, width, height);
        // Clears the target so nothing from an earlier frame shows through the blend.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        blendProgram.use();
        GLES20.glUniform1f(blendProgram.getProgressLocation(), progress);
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdFrom);
        // Sampler uniforms take texture unit indices, not texture names: the from texture is read
        // on unit 0 and the to texture on unit 1.
        GLES20.glUniform1i(blendProgram.fromTextureLocation, 0);
        GLES10.glActiveTexture(GLES10.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdTo);
        GLES20.glUniform1i(blendProgram.toTextureLocation, 1);
        ((Buffer) vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(blendProgram.getPositionLocation());
        GLES20.glVertexAttribPointer(blendProgram.getPositionLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        ((Buffer) textureBuffer).position(0);
        GLES20.glEnableVertexAttribArray(blendProgram.getTextureCoordLocation());
        GLES20.glVertexAttribPointer(blendProgram.getTextureCoordLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, textureStride, textureBuffer);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        GLES20.glDisableVertexAttribArray(blendProgram.getPositionLocation());
        GLES20.glDisableVertexAttribArray(blendProgram.getTextureCoordLocation());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        // Restores the default framebuffer so later drawing does not land in the target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void release() {
        GlUtil.deleteFramebuffer(framebufferId);
        // Zero marks that no framebuffer is owned.
        framebufferId = 0;
    }

    /**
     * 渲染简单纹理
     */
    public int downScale(int textureId, int inputWidth, int inputHeight) {
        int outWidth;
        int outHeight;
        // Sizes that fail isValidSize return 0 before any GL work.
        if (!isValidSize(inputWidth, inputHeight)) {
            LogUtils.log("width and height should not null, but width is :", inputWidth, "\t height is: ", inputHeight, "DownScaleFilter");
            return 0;
        }
        // Scale the longer side down to at most 1920 pixels.
        if (inputWidth <= 1920 || inputWidth <= inputHeight) {
            outWidth = inputWidth;
            outHeight = inputHeight;
        } else {
            outWidth = 1920;
            outHeight = (inputHeight * 1920) / inputWidth;
        }
        // Example: 1080x2400 becomes 1080*1920/2400 = 864 by 1920. Integer division truncates the
        // shorter side.
        if (inputHeight > inputWidth && inputHeight > 1920) {
            outWidth = (inputWidth * 1920) / inputHeight;
            outHeight = 1920;
        }
        // Parity is tested on the input sizes, not the computed output; for example, 1279x719
        // stays unscaled and becomes 1278x718.
        if (inputWidth % 2 != 0) {
            outWidth--;
        }
        if (inputHeight % 2 != 0) {
            outHeight--;
        }
        // The framebuffer is recreated only when the output size changes, so repeated frames of
        // one size reuse it.
        if (width != outWidth || height != outHeight) {
            height = outHeight;
            width = outWidth;
            GlUtil.deleteFramebuffer(framebufferId);
            framebufferId = GlUtil.createFramebuffer(outWidth, outHeight);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        int[] attachments = new int[1];
        // Reads the name of the texture attached to the framebuffer. That texture is the result;
        // it belongs to the framebuffer and stays valid until the next resize or release.
        GLES30.glGetFramebufferAttachmentParameteriv(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, attachments, 0);
        int attachedTexture = attachments[0];
        // The full-size quad drawn into this smaller viewport is what shrinks the picture; the GPU
        // sampler does the downscaling.
        GLES30.glViewport(0, 0, outWidth, outHeight);
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        copyProgram.use();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(copyProgram.getPositionLocation());
        GLES20.glVertexAttribPointer(copyProgram.getPositionLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        ((Buffer) textureBuffer).position(0);
        GLES20.glEnableVertexAttribArray(copyProgram.getTextureCoordLocation());
        GLES20.glVertexAttribPointer(copyProgram.getTextureCoordLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, textureStride, textureBuffer);
        copyProgram.setUniformMatrix4("uMVPMatrix", identityMatrix);
        copyProgram.setUniformMatrix4("uTexMatrix", identityMatrix);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        GLES20.glDisableVertexAttribArray(copyProgram.getPositionLocation());
        GLES20.glDisableVertexAttribArray(copyProgram.getTextureCoordLocation());
        // Unbinds the framebuffer before returning so the caller's drawing is unaffected.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        return attachedTexture;
    }

    public void drawTexture(int textureId, int textureIdFrom, int width, int height) {
        // As in blendTextures, the first parameter names the target framebuffer. Unlike the other
        // draw methods, this one leaves that framebuffer bound on return.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, textureId);
        int[] attachments = new int[1];
        GLES30.glGetFramebufferAttachmentParameteriv(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, attachments, 0);
        GLES30.glViewport(0, 0, width, height);
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIdFrom);
        copyProgram.use();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(copyProgram.getPositionLocation());
        GLES20.glVertexAttribPointer(copyProgram.getPositionLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        ((Buffer) textureBuffer).position(0);
        GLES20.glEnableVertexAttribArray(copyProgram.getTextureCoordLocation());
        GLES20.glVertexAttribPointer(copyProgram.getTextureCoordLocation(), coordsPerVertex, GLES20.GL_FLOAT, false, textureStride, textureBuffer);
        copyProgram.setUniformMatrix4("uMVPMatrix", identityMatrix);
        copyProgram.setUniformMatrix4("uTexMatrix", identityMatrix);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        GLES20.glDisableVertexAttribArray(copyProgram.getPositionLocation());
        GLES20.glDisableVertexAttribArray(copyProgram.getTextureCoordLocation());
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Returns 0 until downScale has run, and again after release.
     */
    public int getFramebufferId() {
        return framebufferId;
    }
}
