package device;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's media player (MediaPlayer), on top of Robolectric's
 * ShadowMediaPlayer, which plays only what it is told about: a video file's duration and picture
 * size are read from the file itself (VideoFile), as the device's player does.
 */
@Implements(MediaPlayer.class)
public class ShadowVideoPlayer extends ShadowMediaPlayer {

    private VideoFile video;

    @Override
    public void doSetDataSource(DataSource dataSource) {
        video = VideoFile.of(dataSource);
        if (video != null) {
            // The 0 is the preparation delay, so preparing takes no looper time.
            addMediaInfo(dataSource, new MediaInfo(video.durationMs, 0));
        }
        super.doSetDataSource(dataSource);
    }

    @Override
    @Implementation
    protected int getVideoWidth() {
        return video != null ? video.width : super.getVideoWidth();
    }

    @Override
    @Implementation
    protected int getVideoHeight() {
        return video != null ? video.height : super.getVideoHeight();
    }
}
