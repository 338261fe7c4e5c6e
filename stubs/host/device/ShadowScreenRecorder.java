package device;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands in for the device's video encoder (MediaRecorder), on top of Robolectric's
 * ShadowMediaRecorder, which keeps the settings: stop() writes a real, playable H.264 MP4 at the
 * output path, of the configured size and frame rate, as long as the recording ran (on the
 * looper clock), at least one frame. Every frame is the same grey picture, encoded once; no sound
 * track is written (the microphone setting stays readable through getAudioSource()).
 */
@Implements(MediaRecorder.class)
public class ShadowScreenRecorder extends ShadowMediaRecorder {

    private static final Set<Surface> RECORDER_SURFACES = Collections.newSetFromMap(new WeakHashMap<>());
    private static ShadowScreenRecorder latest;
    private Surface surface;
    private long startedAt;

    /** The recorder the app set up last (null before any). */
    public static ShadowScreenRecorder latest() {
        return latest;
    }

    static boolean isRecorderSurface(Surface surface) {
        return RECORDER_SURFACES.contains(surface);
    }

    @Override
    @Implementation
    protected void prepare() {
        super.prepare();
        latest = this;
    }

    @Override
    @Implementation
    protected Surface getSurface() {
        if (getVideoSource() != MediaRecorder.VideoSource.SURFACE) {
            throw new IllegalStateException("getSurface can only be called when setVideoSource is set to SURFACE");
        }
        // No check that prepare() ran; the platform throws IllegalStateException when called
        // before it.
        if (surface == null) {
            surface = new Surface();
            RECORDER_SURFACES.add(surface);
        }
        return surface;
    }

    @Override
    @Implementation
    protected void start() {
        if (getState() != STATE_PREPARED) {
            throw new IllegalStateException("start called in state " + getState());
        }
        super.start();
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException("stop called in state " + getState());
        }
        super.stop();
        int fps = getVideoFrameRate() > 0 ? getVideoFrameRate() : 30;
        // At least one frame even for a zero-length run; the platform's stop throws
        // RuntimeException when no data arrived.
        int frames = (int) Math.max(1, (SystemClock.uptimeMillis() - startedAt) * fps / 1000);
        int width = getVideoWidth();
        int height = getVideoHeight();
        try (SeekableByteChannel out = NIOUtils.writableChannel(new File(getOutputPath()))) {
            Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
            Arrays.fill(picture.getPlaneData(0), (byte) 40);
            ByteBuffer frame = H264Encoder.createH264Encoder()
                    .encodeFrame(picture, ByteBuffer.allocate(width * height * 3)).getData();
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            MuxerTrack track = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
            for (int i = 0; i < frames; i++) {
                track.addFrame(Packet.createPacket(frame.duplicate(), i, fps, 1, i, Packet.FrameType.KEY, null));
            }
            muxer.finish();
        } catch (IOException e) {
            throw new RuntimeException("stop failed", e);
        }
    }
}
