package device;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's metadata reader (MediaMetadataRetriever), on top of Robolectric's
 * ShadowMediaMetadataRetriever, which knows only what it is told: a video file's duration, width
 * and height are read from the file itself (VideoFile), as the device's reader does.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowVideoMetadataReader extends ShadowMediaMetadataRetriever {

    private VideoFile video;

    @Override
    public void setDataSource(DataSource dataSource) {
        video = VideoFile.of(dataSource);
        super.setDataSource(dataSource);
    }

    @Override
    @Implementation
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || video == null) {
            return value;
        }
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(video.durationMs);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return String.valueOf(video.width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return String.valueOf(video.height);
            // Other keys stay null unless a test set them; the device reads them from the file.
            default:
                return null;
        }
    }
}
