package device;

import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stands in for the device's ImageReader, on top of Robolectric's native one: a reader that a
 * screen capture's display mirrors into (ShadowScreenProjection) finds the screen as it is when
 * the app reads it, as the device's mirroring display keeps handing it the screen.
 */
@Implements(value = ImageReader.class, shadowPicker = ShadowScreenReader.Picker.class, callNativeMethodsByDefault = true)
public class ShadowScreenReader extends ShadowNativeImageReader {

    /**
     * Only this read draws the screen; acquireNextImage gets no mirrored frame, unlike on a
     * device.
     */
    @Implementation
    protected Image acquireLatestImage() {
        // The real reader sits in the field of Robolectric's own shadow.
        ImageReader reader = ReflectionHelpers.getField(this, "realImageReader");
        ShadowScreenProjection.mirrorScreen(reader.getSurface());
        return reflector(ReaderReflector.class, reader).acquireLatestImage();
    }

    /** Robolectric's own reader when the test doesn't draw natively. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowImageReader.class, ShadowScreenReader.class);
        }
    }

    @ForType(ImageReader.class)
    interface ReaderReflector {
        @Direct
        Image acquireLatestImage();
    }
}
