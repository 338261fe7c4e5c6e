/*
 * Composites one lane's picture onto a render target. The lane draws into its own framebuffer,
 * created at construction at the TransformParams size. renderToScreen samples that framebuffer's
 * color texture and alpha-blends it into the target framebuffer, applying the transform matrix, a
 * mirror weight and the opacity. An override framebuffer, once set, replaces the lane framebuffer
 * as the source; this renderer deletes it in clearOverrideFramebuffer or release.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.GLES30;
import android.opengl.Matrix;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.GlUtil;
import com.huawei.hms.videoeditor.sdk.RenderTarget;
import com.huawei.hms.videoeditor.sdk.engine.rendering.RenderManager;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.nio.Buffer;

public class LaneRenderer extends GlFilter {
    protected final float[] identityMatrix = new float[16];
    /**
     * Zero means there is no override and the lane framebuffer is sampled.
     */
    private int overrideFboId = 0;
    protected final float[] projectionMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    /**
     * The fade sent to the shader is this minus the opacity; for example, opacity 0.75 gives
     * fadeAmount 0.25.
     */
    private float fullOpacity = 1.0F;
    private TransformParams transformParams;
    private MirrorFadeShaderProgram program = new MirrorFadeShaderProgram();
    private int laneFboId;

    public LaneRenderer(TransformParams transformParams) {
        this.transformParams = transformParams;
        // Sized once from transformParams; later changes to its width or height do not resize this
        // framebuffer.
        this.laneFboId = GlUtil.createFramebuffer(transformParams.width, transformParams.height);
        Matrix.setIdentityM(this.identityMatrix, 0);
    }

    public void clearOverrideFramebuffer() {
        // Deletes only when an override is set, then resets to 0 so a second call does nothing.
        if (overrideFboId != 0) {
            GlUtil.deleteFramebuffer(overrideFboId);
            this.overrideFboId = 0;
        }
    }

    public int getFboId() {
        return this.laneFboId;
    }


    public void renderToScreen(RenderTarget renderTarget, RenderManager renderManager, long timestamp) {
        int width = renderTarget.getWidth();
        int height = renderTarget.getHeight();
        int targetFboId = renderTarget.getFramebufferId();
        int fboId = this.laneFboId;
        // Sizes that fail isValidSize return before any GL state is touched.
        if (!isValidSize(width, height)) {
            LogUtils.log("width and height should not null, but width is :", width, "\t height is: ", height, "renderXxx|LaneRenderer");
            return;
        }
        if (overrideFboId != 0) {
            fboId = overrideFboId;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The viewport comes from the render manager's size, while the projection below uses the
        // target's size.
        GLES30.glViewport(0, 0, renderManager.getWidth(), renderManager.getHeight());
        // Maps x from 0 to width and y from 0 to height onto clip space, so the transform matrix
        // works in target pixels.
        Matrix.orthoM(this.projectionMatrix, 0, 0.0f, (float) width, 0.0f, (float) height, -1.0f, 1.0f);
        // The mvp is projection times transform, so vertices are transformed first and then
        // projected.
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.transformParams.getMatrix(), 0);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fboId);
        int[] attachments = new int[1];
        // The source framebuffer is bound only to read the name of its color texture; the draw
        // itself goes to the target.
        GLES30.glGetFramebufferAttachmentParameteriv(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME, attachments, 0);
        int textureId = attachments[0];
        SmartLog.d("renderXxx|LaneRenderer", "renderToScreen: textureId: " + textureId + "laneFboId:" + fboId + "width " + width + "height:" + height + "this: " + this);
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, targetFboId);
        this.program.use();
        // Standard over blending: result = source*alpha + destination*(1 - alpha).
        GLES30.glEnable(GLES30.GL_BLEND);
        GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId);
        ((Buffer) this.vertexBuffer).position(0);
        GLES30.glEnableVertexAttribArray(this.program.getPositionLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(this.program.getPositionLocation(), this.coordsPerVertex, GLES30.GL_FLOAT, false, this.vertexStride, this.vertexBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        ((Buffer) this.textureBuffer).position(0);
        GLES30.glEnableVertexAttribArray(this.program.getTextureCoordLocation());
        GlUtil.checkGlError("glEnableVertexAttribArray");
        GLES30.glVertexAttribPointer(this.program.getTextureCoordLocation(), this.coordsPerVertex, GLES30.GL_FLOAT, false, this.textureStride, this.textureBuffer);
        GlUtil.checkGlError("glVertexAttribPointer");
        // The identity texture matrix leaves texture coordinates unchanged.
        this.program.uploadMatrices(this.mvpMatrix, this.identityMatrix);
        // The padding value from transformParams is passed as the shader's mirrorWeight.
        GLES30.glUniform1f(this.program.getUniformLocation("mirrorWeight"), this.transformParams.padding);
        GLES30.glUniform1f(this.program.getUniformLocation("fadeAmount"), this.fullOpacity - this.transformParams.opacity);
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, this.vertexCount);
        GlUtil.checkGlError("glDrawArrays");
        SmartLog.d("renderXxx|LaneRenderer", "LaneRender draw this frame takes:"
                + (System.currentTimeMillis() - currentTimeMillis));
        GLES30.glDisableVertexAttribArray(this.program.getPositionLocation());
        GLES30.glDisableVertexAttribArray(this.program.getTextureCoordLocation());
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0);
        // Blending is turned off again so later draws are unaffected; the target framebuffer stays
        // bound.
        GLES30.glDisable(GLES30.GL_BLEND);
        GLES30.glUseProgram(0);
    }

    public void release() {
        SmartLog.i("renderXxx|LaneRenderer", ".....release......");
        // Resets the texture region to the full texture before the lane framebuffer and any
        // override framebuffer are deleted.
        setTextureRegion(0.0f, 0.0f, 1.0f, 1.0f);
        GlUtil.deleteFramebuffer(this.laneFboId);
        clearOverrideFramebuffer();
    }

    /**
     * Takes ownership of the id: it is deleted later by clearOverrideFramebuffer or release.
     */
    public void setOverrideFramebuffer(int overrideFboId) {
        this.overrideFboId = overrideFboId;
    }
}
