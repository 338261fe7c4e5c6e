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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands in for a granted screen capture (MediaProjection): createVirtualDisplay gives a display
 * of the asked size that mirrors the screen into the given surface, and, like the device, runs
 * none of the app's pending steps. Any other surface than the video encoder's (an ImageReader's)
 * gets the screen as it is whenever the app reads the reader (ShadowScreenReader), in the
 * surface's own size and format, until the display is released; the video encoder's surface is
 * fed by the recorder stand-in (ShadowScreenRecorder) itself.
 */
@Implements(android.media.projection.MediaProjection.class)
public class ShadowScreenProjection {

    private static final Set<Surface> MIRRORED = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean stopped;

    /**
     * Empty, whereas the platform constructor starts the projection through its IMediaProjection.
     */
    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
            Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        if (stopped) {
            throw new SecurityException("the media projection has been stopped");
        }
        // ShadowDisplayManager.addDisplay would also run the main looper, so the display is added
        // the way it does it, less that.
        DisplayInfo info = ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "createDisplayInfo",
                ClassParameter.from(String.class, "w" + Math.round(width * 160f / dpi) + "dp-h"
                        + Math.round(height * 160f / dpi) + "dp-" + dpi + "dpi"),
                ClassParameter.from(Integer.class, null), ClassParameter.from(String.class, name),
                ClassParameter.from(int.class, 0));
        int displayId = ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()),
                "addDisplay", ClassParameter.from(DisplayInfo.class, info));
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(displayId);
        if (surface != null && !ShadowScreenRecorder.isRecorderSurface(surface)) {
            MIRRORED.add(surface);
        }
        // flags, callback and handler are ignored; the platform reports pause, resume and stop to
        // the callback on the handler.
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, DisplayManagerGlobal.getInstance()),
                ClassParameter.from(Display.class, display),
                ClassParameter.from(IVirtualDisplayCallback.class, null),
                ClassParameter.from(Surface.class, surface));
    }

    @Implementation
    protected void stop() {
        // Only blocks new displays; the platform also ends open ones and calls onStop on
        // registered callbacks.
        stopped = true;
    }

    /** The released display's surface gets no more frames. */
    static void stopMirroring(Surface surface) {
        MIRRORED.remove(surface);
    }

    /**
     * Draws every window on the screen (activities, dialogs, floating windows), scaled to the
     * surface's size, and posts it as one frame, when a live display mirrors into the surface.
     * The host's software canvas of such a surface is 0×0; its hardware canvas renders into the
     * surface's buffers.
     */
    static void mirrorScreen(Surface surface) {
        if (!MIRRORED.contains(surface) || !surface.isValid()) {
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
