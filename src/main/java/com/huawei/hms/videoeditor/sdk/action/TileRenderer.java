/*
 * Draws an overlay texture, built from a Bitmap, onto a target framebuffer through an opacity
 * blend program. renderTile returns early while no texture exists, so updateTexture must come
 * first. The program is created lazily on the first valid render and deleted by release. Each
 * render copies the target's current content into a temporary base texture and binds the overlay
 * to unit 0 and the base to unit 1. It then draws a triangle strip into the target with the stored
 * opacity. release also deletes the overlay texture.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLES30;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TileRenderer extends GlFilter {

    private String tag = "TileRenderer";

    private OpacityBlendProgram program;

    private int textureId = 0;

    private float opacity = 1.0f;

    private boolean initialized = false;

    public void updateTexture(Bitmap image) {
        if (image != null) {
            // The old texture is deleted before the new one is created, so repeated updates don't
            // pile up textures. A null bitmap keeps the current texture.
            GlUtil.deleteTexture(textureId);
            textureId = GlUtil.createTexture(image);
        }
    }

    public void renderTile(int targetFboId, int surfaceWidth, int surfaceHeight) {
        // A texture id of 0 means no bitmap has been uploaded yet or release has run. A negative
        // framebuffer id or a non-positive size also skips drawing, with an error log.
        if (targetFboId < 0 || textureId <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            SmartLog.e(tag, "Something invalid, fboId: " + targetFboId  + " texId: " + textureId
                    + " width: " + surfaceWidth + " height: " + surfaceHeight);
            return;
        }
        // The program is built on the first render that passes the checks, on the thread that
        // renders. It is rebuilt here after release.
        if (!initialized) {
            program = new OpacityBlendProgram();
            initialized = true;
        }
        // Blending is turned off so the draw replaces the target's pixels. The mix with the old
        // content comes from the base copy bound as the second texture.
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, targetFboId);
        // The buffer holds 4 bytes per RGBA pixel, so a 1920x1080 surface needs 8,294,400 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(surfaceWidth * surfaceHeight * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        GLES10.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buf);
        buf.rewind();
        Bitmap bmp = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buf);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        // The target's current content is copied before anything is drawn into it. This copy is
        // deleted at the end of the call, so each render creates and frees one texture.
        int baseTextureId = createTextureFromFramebuffer(targetFboId, surfaceWidth, surfaceHeight);
        program.getTextureUnit();
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        program.getBaseTextureUnit();
        GLES30.glActiveTexture(GLES30.GL_TEXTURE1);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, baseTextureId);
        vertexBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getPositionLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(program.getPositionLocation(), coordsPerVertex, GLES30.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        textureBuffer.position(0);
        GLES30.glEnableVertexAttribArray(program.getTextureCoordLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(program.getTextureCoordLocation(), coordsPerVertex, GLES30.GL_FLOAT, false,
                textureStride, textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");

        // The target is bound again because it was unbound after the pixel read. Without this the
        // draw would go to the default framebuffer.
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, targetFboId);
        GLES30.glViewport(0, 0, surfaceWidth, surfaceHeight);

        program.use();
        program.setOpacity(opacity);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        // Texture, program and framebuffer bindings are reset to zero so later GL code starts from
        // unbound state.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        GLES30.glUseProgram(0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0);
        GLES30.glDisableVertexAttribArray(program.getPositionLocation());
        GLES30.glDisableVertexAttribArray(program.getTextureCoordLocation());
        GlUtil.deleteTexture(baseTextureId);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void release() {
        // The flag keeps release from touching a program that was never created. The next valid
        // render creates a fresh one.
        if (initialized) {
            program.deleteProgram();

            initialized = false;
        }
        // The texture may exist without a render call, so it is deleted either way.
        GlUtil.deleteTexture(textureId);
        // A zero id makes renderTile refuse to draw until updateTexture supplies a new bitmap.
        textureId = 0;
    }
}
