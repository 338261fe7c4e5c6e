package device;

import android.net.Uri;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for what the device's media framework reads from a video file's header, its duration
 * and picture size, for the player (ShadowVideoPlayer) and the metadata reader
 * (ShadowVideoMetadataReader): here read from the MP4 with jcodec.
 */
final class VideoFile {

    final int durationMs;
    final int width;
    final int height;

    private VideoFile(int durationMs, int width, int height) {
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    /**
     * The video of the file that the data source names (a path or a file: uri), or null when it
     * names no file or the file holds no MP4 video track.
     */
    static VideoFile of(DataSource dataSource) {
        String source = ReflectionHelpers.getField(dataSource, "dataSource");
        File file = new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
        if (!file.isFile()) {
            return null;
        }
        try (SeekableByteChannel in = NIOUtils.readableChannel(file)) {
            // Only MP4 is read; other containers a device plays give null here.
            DemuxerTrack track = MP4Demuxer.createMP4Demuxer(in).getVideoTrack();
            if (track == null) {
                return null;
            }
            DemuxerTrackMeta meta = track.getMeta();
            Size size = meta.getVideoCodecMeta().getSize();
            return new VideoFile((int) Math.round(meta.getTotalDuration() * 1000), size.getWidth(), size.getHeight());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
