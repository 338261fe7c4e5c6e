/*
 * Owns an EGL display, context and surface for OpenGL ES 2 rendering. The target is the given
 * Android Surface as a window surface or, when none is given, an offscreen pbuffer. initialize
 * must run before makeCurrent, swapBuffers or setPresentationTime; it picks an RGBA8888 config,
 * creates the context and surface, and throws GlException on failure. release tears all of this
 * down, releases the output Surface and resets the fields to the EGL "no" values.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

public class EglSurfaceManager {
    public EglSurfaceManager(Surface outputSurface) {
        this.outputSurface = outputSurface;
    }

    /**
     * Binds the context to the calling thread, with one surface for both draw and read; GL calls
     * on that thread need this first.
     */
    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new GlException("eglMakeCurrent failed");
        }
    }

    public void initialize() {
        int renderableType;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // Major and minor versions are written to slots 0 and 1 of one array; on failure display
        // is set to null, so release skips the EGL teardown.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)){
            display = null;
            throw new GlException("eglInitialize failed");
        }
        renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        // Configure EGL for a window surface or a pbuffer and OpenGL ES 2.0, 32-bit RGBA.
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_SURFACE_TYPE, outputSurface != null ? EGL14.EGL_WINDOW_BIT : EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Fails when the call errors or no config matches; only the first match is used.
        if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, configs.length, numConfigs, 0) || numConfigs[0] == 0) {
            Log.e("ComposeSurface", "Error GL");
            throw new GlException("no matching EGL config");
        }
        // Configure context for OpenGL ES 2.0.
        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        // No share context is given, so this context shares no textures or buffers with other
        // contexts.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);

        if (outputSurface != null) {
            // Configure and create EGL surface.
            int[] surfaceAttribs = {
                    EGL14.EGL_NONE
            };
            surface = EGL14.eglCreateWindowSurface(display, configs[0], outputSurface, surfaceAttribs, 0);
        } else {
            // Configure and create EGL surface.
            int[] surfaceAttribs = {
                    EGL14.EGL_WIDTH, width,
                    EGL14.EGL_HEIGHT, height,
                    EGL14.EGL_NONE
            };
            surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
        }

        // eglGetError reports the last EGL call on this thread, which is the surface creation.
        int err = EGL14.eglGetError();
        if (err != EGL14.EGL_SUCCESS) {
            throw new GlException("eglCreateWindowSurface" + ": EGL error: 0x" + Integer.toHexString(err));
        }
        if (surface == null) {
            throw new GlException("surface was null");
        }
    }

    public void release() {
        // Skips the EGL calls when initialize never ran or failed.
        if (display != null && display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        if (outputSurface != null) {
            outputSurface.release();
            outputSurface = null;
        }
        // After this reset, a second release call does no EGL work, and the output Surface is
        // already null.
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Reports failure as false rather than throwing.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * Sets the timestamp, in nanoseconds, that the next eglSwapBuffers attaches to the frame it
     * queues.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private Surface outputSurface;
    private int width;
    private int height;
}
