package device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for a granted screen capture (MediaProjection): createVirtualDisplay gives a display
 * of the asked size that mirrors the screen into the given surface. Any other surface than the
 * video encoder's (an ImageReader's) gets one frame of the screen, in its own size and format, as
 * it is once the caller's step is done; the video encoder's surface is fed by the recorder
 * stand-in (ShadowScreenRecorder) itself.
 */
@Implements(android.media.projection.MediaProjection.class)
public class ShadowScreenProjection {

    private boolean stopped;

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        if (stopped) {
            throw new SecurityException("the media projection has been stopped");
        }
        int displayId = ShadowDisplayManager.addDisplay("w" + Math.round(width * 160f / dpi) + "dp-h"
                + Math.round(height * 160f / dpi) + "dp-" + dpi + "dpi");
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(displayId);
        if (surface != null && !ShadowScreenRecorder.isRecorderSurface(surface)) {
            new Handler(Looper.getMainLooper()).post(() -> mirrorScreen(surface));
        }
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, DisplayManagerGlobal.getInstance()),
                ClassParameter.from(Display.class, display),
                ClassParameter.from(IVirtualDisplayCallback.class, null),
                ClassParameter.from(Surface.class, surface));
    }

    @Implementation
    protected void stop() {
        stopped = true;
    }

    /**
     * Draws every window on the screen (activities, dialogs, floating windows), scaled to the
     * surface's size, and posts it as one frame. The host's software canvas of such a surface is
     * 0×0; its hardware canvas renders into the surface's buffers.
     */
    private static void mirrorScreen(Surface surface) {
        if (!surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockHardwareCanvas();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        canvas.drawColor(Color.BLACK);
        canvas.save();
        canvas.scale(canvas.getWidth() / (float) screen.widthPixels, canvas.getHeight() / (float) screen.heightPixels);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String window : windows.getViewRootNames()) {
            View root = windows.getRootView(window);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
        surface.unlockCanvasAndPost(canvas);
    }
}
