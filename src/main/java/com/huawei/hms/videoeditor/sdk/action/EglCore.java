/*
 * Sets up an EGL display, an OpenGL ES 2 context and a window surface for an Android Surface, and
 * exposes the calls needed to render into it. All setup happens in the constructor, which throws
 * GlException at the first step that fails. Callers then call makeCurrent on the rendering thread,
 * draw, optionally call setPresentationTime, and call swapBuffers for each frame. release tears
 * down the EGL objects, releases the Surface and resets the fields to the EGL no-object values.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.Objects;

public class EglCore {
    private Surface surface;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;

    public EglCore(Surface surface) {
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        // A null surface fails here with NullPointerException before any EGL call.
        Objects.requireNonNull(surface);
        this.surface = surface;
        this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (this.eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new GlException("unable to get EGL14 display");
        } else if (!EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
            this.eglDisplay = null;
            throw new GlException("unable to initialize EGL14");
        } else {
            // Requests 8-bit red, green and blue, ES 2 rendering and the recordable flag,
            // terminated by EGL_NONE; only the first matching config is used.
            int[] attribList = new int[11];
            attribList[0] = EGL14.EGL_RED_SIZE;
            attribList[1] = 8;
            attribList[2] = EGL14.EGL_GREEN_SIZE;
            attribList[3] = 8;
            attribList[4] = EGL14.EGL_BLUE_SIZE;
            attribList[5] = 8;
            attribList[6] = EGL14.EGL_RENDERABLE_TYPE;
            attribList[7] = EGL14.EGL_OPENGL_ES2_BIT;
            attribList[8] = EGLExt.EGL_RECORDABLE_ANDROID;
            attribList[9] = EGL14.EGL_TRUE;
            attribList[10] = EGL14.EGL_NONE;
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!EGL14.eglChooseConfig(this.eglDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)) {
                throw new GlException("unable to find RGB888+recordable ES2 EGL config");
            } else {
                // The context shares with no other context and asks for client version 2, matching
                // the ES 2 config.
                this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                this.checkEglError("eglCreateContext");
                if (this.eglContext == null) {
                    throw new GlException("null context");
                } else {
                    this.eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, configs[0], this.surface, new int[]{EGL14.EGL_NONE}, 0);
                    this.checkEglError("eglCreateWindowSurface");
                    if (this.eglSurface == null) {
                        throw new GlException("surface was null");
                    }
                }
            }
        }
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
            throw new GlException("eglMakeCurrent failed");
        }
    }

    /**
     * Destroys the surface and context before releasing the thread and terminating the display,
     * then releases the Surface given to the constructor, so this object owns that Surface.
     */
    public void release() {
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }

        this.surface.release();
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        this.surface = null;
    }

    /**
     * Returns false when EGL fails to post the frame; nothing is thrown here.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
    }

    /**
     * Sets the timestamp, in nanoseconds, attached to the next frame swapped on this surface.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(this.eglDisplay, this.eglSurface, nsecs);
    }

    private void checkEglError(String op) {
        int error;
        // Any code other than EGL_SUCCESS is reported in hex.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new GlException(new StringBuilder(op).append(": EGL error: 0x").append(Integer.toHexString(error)).toString());
        }
    }
}
