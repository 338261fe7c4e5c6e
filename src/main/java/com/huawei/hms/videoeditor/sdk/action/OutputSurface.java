/*
 * Gives a producer a Surface backed by a SurfaceTexture on a GL texture, and lets the rendering
 * thread wait for each frame and draw it. onFrameAvailable, called by the SurfaceTexture, sets a
 * flag under frameLock. awaitNewImage waits for that flag, clears it and calls updateTexImage,
 * after which renderFrame or drawTo hand the texture to SurfaceTextureHelper. initTexture creates
 * that helper with the constructor's flag.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.huawei.hms.videoeditor.sdk.util.SmartLog;

public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private SurfaceTextureHelper textureHelper;
    /**
     * Set by the frame callback and cleared by awaitNewImage, both only while holding frameLock.
     */
    private boolean frameAvailable;
    private Object frameLock;

    public OutputSurface() {
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.frameLock = new Object();
        this.initTexture(Boolean.valueOf(false));
    }

    /**
     * The helper is initialised first, and its texture id backs the SurfaceTexture whose new
     * frames trigger onFrameAvailable.
     */
    private void initTexture(Boolean flag) {
        this.textureHelper = new SurfaceTextureHelper(flag);
        this.textureHelper.init();
        this.surfaceTexture = new SurfaceTexture(this.textureHelper.getTextureId());
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.surface = new Surface(this.surfaceTexture);
    }

    public void attachToTexture() {
        this.textureHelper.draw(this.surfaceTexture);
    }

    public Surface getSurface() {
        return this.surface;
    }

    public void release() {
        // The EGL fields here are never set away from their defaults, so in practice only the
        // Surface and its SurfaceTexture are released.
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }

        this.surface.release();
        this.surfaceTexture.release();
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.textureHelper = null;
        this.surface = null;
        this.surfaceTexture = null;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized(this.frameLock) {
            if (this.frameAvailable) {
                throw new GlException("mFrameAvailable already set, frame could be dropped");
            } else {
                this.frameAvailable = true;
                this.frameLock.notifyAll();
            }
        }
    }

    public void checkGlError(String text) {
        this.textureHelper.checkGlError(text);
    }

    /**
     * Same as the no-argument constructor, which passes false, except that the caller chooses the
     * flag given to the helper.
     */
    public OutputSurface(boolean flag) {
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.frameLock = new Object();
        this.initTexture(Boolean.valueOf(flag));
    }

    /**
     * Waits in 500 ms slices until the flag is set, with no overall timeout, and turns an
     * interrupt into a GlException. updateTexImage runs outside the lock and must be called on the
     * thread whose GL context owns the texture.
     */
    public void awaitNewImage() {
        synchronized(this.frameLock) {
            while(true) {
                if (this.frameAvailable) {
                    this.frameAvailable = false;
                    break;
                }

                try {
                    this.frameLock.wait(500L);
                    if (!this.frameAvailable) {
                        SmartLog.e("OutputSurface", "awaitNewImage spurious wakeup");
                    }
                } catch (InterruptedException e) {
                    throw new GlException(e.getMessage());
                }
            }
        }

        this.textureHelper.verifyGlState("before updateTexImage");
        this.surfaceTexture.updateTexImage();
    }

    public void renderFrame(long time, int width, int height) {
        this.textureHelper.renderFrame(time, this.surfaceTexture, width, height);
    }

    public void drawTo(EglCore eglCore, int width, int height) {
        this.textureHelper.drawTo(eglCore, width, height);
    }
}
