package device;

import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.VirtualDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the system side of a virtual display made by a screen capture
 * (ShadowScreenProjection): releasing it ends its mirroring and removes its display, without
 * running the app's pending steps as ShadowDisplayManager.removeDisplay would.
 */
@Implements(VirtualDisplay.class)
public class ShadowMirrorDisplay {

    @RealObject
    private VirtualDisplay realDisplay;
    private boolean released;

    @Implementation
    protected void release() {
        if (!released) {
            released = true;
            ShadowScreenProjection.stopMirroring(realDisplay.getSurface());
            ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "removeDisplay",
                    ClassParameter.from(int.class, realDisplay.getDisplay().getDisplayId()));
        }
    }
}
