package device;

import android.hardware.display.VirtualDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplayManager;

/**
 * Stands in for the system side of a virtual display made by a screen capture
 * (ShadowScreenProjection): releasing it removes its display.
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
            ShadowDisplayManager.removeDisplay(realDisplay.getDisplay().getDisplayId());
        }
    }
}
