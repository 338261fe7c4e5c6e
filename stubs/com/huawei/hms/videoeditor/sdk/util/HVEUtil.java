/*
 * Stand-in for the HMS video-editor SDK's HVEUtil (not served here): reads a video's properties with
 * MediaMetadataRetriever.
 */
package com.huawei.hms.videoeditor.sdk.util;

import android.media.MediaMetadataRetriever;

import com.huawei.hms.videoeditor.sdk.bean.HVEVisibleFormatBean;

public class HVEUtil {

    /**
     * Duration (ms), width and height of the video at path, or null when it cannot be read.
     */
    public static HVEVisibleFormatBean getVideoProperty(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (duration == null || width == null || height == null) {
                return null;
            }
            return new HVEVisibleFormatBean(Long.parseLong(duration), Integer.parseInt(width), Integer.parseInt(height));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
