package com.mellavel.screencap.app.utils;

import org.mp4parser.Container;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Joins MP4 segments, e.g. the pieces of a paused and resumed recording.
 */
public class Mp4ParseUtils {

    /**
     * Appends the segments in order into one MP4 at outPath: each track of the output is the
     * segments' tracks of that handler (video, sound) one after another.
     *
     * @return outPath, or "" when the segments could not be read or the output not written
     */
    public static String appendMp4List(List<String> mp4PathList, String outPath) {
        try {
            List<Movie> movies = new ArrayList<>();
            for (String path : mp4PathList) {
                // Every segment is parsed before anything is written, so one unreadable path fails
                // the whole join with "".
                movies.add(MovieCreator.build(path));
            }
            List<Track> videoTracks = new LinkedList<>();
            List<Track> audioTracks = new LinkedList<>();
            for (Movie movie : movies) {
                for (Track track : movie.getTracks()) {
                    // Tracks of other handlers, such as text, are dropped.
                    if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    } else if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    }
                }
            }
            Movie result = new Movie();
            // A handler with no tracks adds no track, so segments without sound give a video-only
            // file.
            if (!videoTracks.isEmpty()) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }
            if (!audioTracks.isEmpty()) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(result);
            // try-with-resources closes the file even when writing throws. A partly written file
            // can then remain at outPath while "" is returned.
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                container.writeContainer(out.getChannel());
            }
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
