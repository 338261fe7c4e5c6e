package device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the system's screen-capture consent (MediaProjectionManager), which Robolectric
 * lacks: the consent screen's answer (RESULT_OK with its data Intent, given to the app through
 * the activity-result mechanism) yields a MediaProjection; anything else yields none.
 */
@Implements(MediaProjectionManager.class)
public class ShadowScreenCaptureManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        // Any non-null data Intent yields a projection here; the platform needs a projection
        // binder in its extras.
        Context context = RuntimeEnvironment.getApplication();
        return ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(IMediaProjection.class, null),
                ClassParameter.from(DisplayManager.class, context.getSystemService(DisplayManager.class)));
    }
}
