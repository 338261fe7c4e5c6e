/*
 * Renders frames from a SurfaceTexture-backed external texture into an owned framebuffer, and
 * optionally from there into another framebuffer. renderFrameWithCallback latches the newest image
 * and draws it with the external-texture program into fboId at the params size, using the
 * SurfaceTexture's transform. It can read the result back into an upright Bitmap for a
 * FrameBitmapHolder. renderTexture copies fboId's content into a 2D texture and draws it with the
 * mirror program into a target framebuffer, applying crop and flip. Every call needs the GL
 * context current. release frees the SurfaceTexture, both programs and the external texture.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoRenderer extends GlFilter {

    /**
     * Filled on every frame from SurfaceTexture.getTransformMatrix and passed as the external
     * program's texture matrix.
     */
    protected final float[] textureMatrix = new float[16];

    /**
     * Set to identity in the constructor. It is used as the view matrix for external draws and for
     * unflipped renderTexture draws.
     */
    protected final float[] viewMatrix = new float[16];

    /**
     * Scratch matrix that is rebuilt on each renderTexture call that needs a rotation or mirror.
     */
    protected final float[] rotationMatrix = new float[16];

    /**
     * Static, so all instances share it. Each constructor overwrites it with the identity, and it
     * is passed as the texture matrix in renderTexture.
     */
    private final static float[] IDENTITY_MATRIX = new float[]{
            0.0f, 1.0f, 0.0f, 0.0f,
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f
    };

    private ExternalTextureProgram externalProgram;

    private MirrorFadeShaderProgram normalProgram;

    private SurfaceTexture surfaceTexture;

    private int fboId;

    private VideoRenderParams params;

    public VideoRenderer(int targetFboId, VideoRenderParams renderParams) {
        SmartLog.i("renderXxx|VideoRenderer", " new videoRenderer: " + this);
        externalProgram = new ExternalTextureProgram();
        normalProgram = new MirrorFadeShaderProgram();
        params = renderParams;
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        // The SurfaceTexture feeds params.textureId, which is later bound as
        // GL_TEXTURE_EXTERNAL_OES. Producers obtain the SurfaceTexture through getSurfaceTexture.
        surfaceTexture = new SurfaceTexture(renderParams.textureId);

        this.fboId = targetFboId;

    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void renderTexture(int outWidth, int outHeight, int targetFboId) {
        // A size that isSizeValid rejects is logged and nothing is drawn.
        if (!isSizeValid(outWidth, outHeight)) {
            SmartLog.e("renderXxx|VideoRenderer", "width and height should not null, but width is :" + outWidth + "\t height is: " + outHeight);
            return;
        }
        // The viewport uses the output size, while the copied source keeps the params size.
        GLES30.glViewport(0, 0, outWidth, outHeight);
        // Copies fboId's current content, params.width by params.height, into a temporary 2D
        // texture. A frame must already have been drawn into fboId for this to show anything. The
        // texture is deleted at the end of the call.
        int texture2DId = createTextureFromFramebuffer(fboId, params.width, params.height);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, targetFboId);

        normalProgram.use();
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture2DId);
        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(normalProgram.getPositionLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(normalProgram.getPositionLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        // Crop is applied to the texture coordinates on every call here. renderFrameWithCallback
        // does this only when coordsChanged is set.
        updateTextureCoords(params.cropLeft, params.cropTop, params.cropRight, params.cropBottom);
        textureBuffer.position(0);
        GLES30.glEnableVertexAttribArray(normalProgram.getTextureCoordLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(normalProgram.getTextureCoordLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, textureStride, textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        // With both flips at 1 the image turns 180° about z. With both at 0 the plain view matrix
        // is used. Otherwise the rotation axis is (flipY, flipX, 0). For example, flipX 1 and
        // flipY 0 turns 180° about y and mirrors left to right, while flipX 0 and flipY 1 turns
        // about x and mirrors top to bottom.
        if (params.flipX == 1.0f && params.flipY == 1.0f) {
            // It needs to be rotated 180 °.
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.rotateM(rotationMatrix, 0, 180, 0, 0, 1);
            normalProgram.uploadMatrices(rotationMatrix, IDENTITY_MATRIX);
        } else if (params.flipX == 0 && params.flipY == 0) {
            normalProgram.uploadMatrices(viewMatrix, IDENTITY_MATRIX);
        } else {
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.rotateM(rotationMatrix, 0, 180, params.flipY, params.flipX, 0);
            normalProgram.uploadMatrices(rotationMatrix, IDENTITY_MATRIX);
        }

        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        GLES30.glDisableVertexAttribArray(normalProgram.getPositionLocation());
        GLES30.glDisableVertexAttribArray(normalProgram.getTextureCoordLocation());
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glUseProgram(0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // Frees the temporary copy, so each call creates and deletes one texture.
        GLES20.glDeleteTextures(1, new int[]{texture2DId}, 0);
    }

    public void renderFrame(int outWidth, int outHeight, long timestamp) {
        // Same draw with no pixel readback.
        renderFrameWithCallback(outWidth, outHeight, timestamp, null);
    }

    public void renderFrameWithCallback(int outWidth, int outHeight, long timestamp,
                                        FrameBitmapHolder finishCallback) {
        if (!isSizeValid(outWidth, outHeight)) {
            SmartLog.e("renderXxx|VideoRenderer", "width and height should not null, but width is :" + outWidth + "\t height is: " + outHeight);
            return;
        }
        long time = System.currentTimeMillis();
        SmartLog.d("renderXxx|VideoRenderer", "FBOid :" + fboId + "  render tex id: " + params.textureId + "  this: " + this);
        // The draw uses the params size. The output size is only checked, not used for the
        // viewport.
        GLES30.glViewport(0, 0, params.width, params.height);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fboId);
        // Clearing first leaves areas outside the drawn strip blank instead of holding the
        // previous frame.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
        // updateTexImage latches the newest queued frame into the external texture on the GL
        // thread. The transform is read afterwards because it belongs to the latched frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(textureMatrix);
        externalProgram.use();
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, params.textureId);
        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(externalProgram.getPositionLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(externalProgram.getPositionLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        // Texture coordinates are rebuilt only when coordsChanged is set. The flag is then cleared
        // so later frames reuse the stored buffer.
        if (params.coordsChanged) {
            updateTextureCoords(params.cropLeft, params.cropTop, params.cropRight, params.cropBottom);
            params.coordsChanged = false;
        }
        textureBuffer.position(0);
        GLES30.glEnableVertexAttribArray(externalProgram.getTextureCoordLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(externalProgram.getTextureCoordLocation(), coordsPerVertex,
                GLES30.GL_FLOAT, false, textureStride, textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        externalProgram.uploadMatrices(viewMatrix, textureMatrix);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        if (finishCallback != null) {
            int width = params.width;
            int height = params.height;
            // 4 bytes per RGBA pixel, so 1280x720 needs 3,686,400 bytes.
            ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            // Reads from fboId while it is still bound, before the framebuffer is reset below.
            GLES30.glReadPixels(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buf);
            GlUtil.checkGlError("glReadPixels");
            buf.rewind();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buf);
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // GL rows start at the bottom, so scaling y by -1 turns the image upright. The
            // unflipped bitmap is recycled once the flipped copy exists.
            matrix.postScale(1, -1);
            Bitmap temp = bmp;
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            if (null != bmp) {
                temp.recycle();
            }
            // The holder receives both the bitmap and the frame timestamp.
            finishCallback.setBitmap(bmp);
            finishCallback.setTimestamp(timestamp);
        }
        GLES30.glDisableVertexAttribArray(externalProgram.getPositionLocation());
        GLES30.glDisableVertexAttribArray(externalProgram.getTextureCoordLocation());
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        SmartLog.d("renderXxx|VideoRenderer", "videoRender draw this frame takes:" + (System.currentTimeMillis() - time));
        GLES30.glUseProgram(0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
    }

    /**
     * Releases the SurfaceTexture and both programs; a texture id of 0 is skipped, so no texture
     * is deleted without an external texture.
     */
    public void release() {
        // After release, neither render method may run on this instance, since the SurfaceTexture
        // and programs are gone.
        surfaceTexture.release();
        externalProgram.deleteProgram();
        normalProgram.deleteProgram();
        int[] textureId = new int[1];
        textureId[0] = params.textureId;
        SmartLog.i("renderXxx|VideoRenderer", "release texture:" + textureId[0]);
        if (textureId[0] != 0) {
            GLES30.glDeleteTextures(1, textureId, 0);
        }
    }

}
