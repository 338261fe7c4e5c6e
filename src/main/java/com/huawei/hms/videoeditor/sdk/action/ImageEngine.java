/*
 * Supplies bitmaps for a still image or an animated image file. A still image is decoded from the
 * file on demand into an ARGB_8888 bitmap. For the 'apng' and 'pngs' types, initDecoder starts a
 * decoder whose frames arrive later through onFrameStatus and collect in a lock-guarded list.
 * getFrame maps a playback time onto that list, looping over the total duration, and falls back to
 * the still bitmap otherwise. getImage and getThumbnails post scaled copies to callbacks on the
 * task executor. release recycles the bitmap and drops the decoder, after which loadBitmap decodes
 * the file again on next use.
 */
package com.huawei.hms.videoeditor.sdk.action;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.hms.videoeditor.common.utils.BitmapDecodeUtil;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.asset.HVEThumbnailCallback;
import com.huawei.hms.videoeditor.sdk.hianalytics.imp.EventReporter;
import com.huawei.hms.videoeditor.sdk.util.FilePathUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.util.ArrayList;
import java.util.List;

public class ImageEngine implements ImageSource, FrameListener {
    private String filePath;

    /**
     * Size is taken from the decoded bitmap, overwritten by the decoder's size once it is
     * prepared, or set to 1024 when no path is given.
     */
    private int width;

    private int height;

    private String type;

    private Bitmap bitmap;

    private FrameDecoder decoder;

    /**
     * Frames in delivery order, created on the first arrival; addFrame, findFrameAt and
     * getTotalDuration all synchronize on this object to share it.
     */
    private List<Frame> frames;

    public ImageEngine(String filePath, String type) {
        this.filePath = filePath;
        this.type = type;
        // With a path the file is decoded at once; without one, a blank 1024x1024 bitmap is used,
        // which also stops loadBitmap from trying to decode.
        if (filePath != null && !filePath.isEmpty()) {
            loadBitmap();
            SmartLog.i("ImageEngine",
                TextBuilder.of("Display Width= ").append(width).append("; Height :").append(height)
                    .append(" type:").append(type).toString());

        } else {
            bitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888);
            width = 1024;
            height = 1024;
        }
    }

    /**
     * Adds up durations until the next frame would reach past time, then returns the frame whose
     * span holds it; a time on a boundary belongs to the earlier frame. With durations 100, 100,
     * 100, time 150 gives frame 1, and times 100 and 0 give frame 0. Returns null when there are
     * no frames or when time is beyond the sum.
     */
    private synchronized Frame findFrameAt(long time) {
        if (frames == null || frames.isEmpty()) {
            return null;
        }
        int i = 0;
        int totalTime = 0;

        while (i < frames.size() && totalTime + frames.get(i).duration < time) {
            totalTime += frames.get(i).duration;
            i++;
        }

        if (i >= frames.size()) {
            return null; // time out of index
        }
        return frames.get(i);
    }

    private void prepareDecoder() {
        if (decoder == null) {
            return;
        }
        decoder.prepare();
        height = decoder.getHeight();
        width = decoder.getWidth();
        // Decoding runs asynchronously; frames arrive later through onFrameStatus, so frames may
        // be empty or partial for a while. The task keeps its own decoder, as release clears the field.
        FrameDecoder frameDecoder = decoder;
        TaskExecutor.getInstance()
            .post(() -> frameDecoder.decode());
    }

    /**
     * Returns 0 while no frame has arrived, which getFrame takes to mean there is nothing to
     * animate yet.
     */
    private synchronized long getTotalDuration() {
        if (frames == null) {
            return 0;
        }
        int totalDuration = 0;
        for (Frame frame : frames) {
            totalDuration += frame.duration;
        }
        return totalDuration;
    }

    protected void loadBitmap() {
        // Decodes only when there is no usable bitmap, so a bitmap already stored by getFrame or
        // the constructor is kept. A decoded bitmap in another config is copied to ARGB_8888, and
        // the original is kept if the copy fails.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapDecodeUtil.decodeFile(filePath);
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap temp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                    if (temp != null) {
                        bitmap = temp;
                    }
                }
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void initDecoder() {
        // Both type and path are required. Only 'apng' and 'pngs' get a decoder; any other type is
        // just logged, which leaves frames empty so getFrame shows the still bitmap.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(filePath)) {
            SmartLog.e("ImageEngine", "Sticker type or filePath is empty, setDataSource failed.");
            return;
        }
        switch (type) {
            case "apng":
                decoder = new ApngDecoder(filePath, this);
                prepareDecoder();
                break;
            case "pngs":
                decoder = new PngSequenceDecoder(filePath, this);
                prepareDecoder();
                break;
            default:
                SmartLog.e("ImageEngine", TextBuilder.of("Unsupported: ").append(this.filePath).toString());
        }
    }

    public void release() {
        if (bitmap != null) {
            // The bitmap recycled here is whatever getFrame last stored, which may be a decoded
            // animation frame.
            bitmap.recycle();
            bitmap = null;
        }

        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    public String getCacheKey() {
        return FilePathUtil.toCacheKey(filePath);
    }

    @Override
    public void onFrameStatus(boolean status, int errorType, Frame frame) {
        SmartLog.d("ImageEngine", "===notifyFrameStatus===" + status + "  " + errorType);
        // Only successful, non-null frames are kept; failures are logged and skipped.
        if (status && frame != null) {
            addFrame(frame);
        }
    }

    private synchronized void addFrame(Frame frame) {
        if (frames == null) {
            frames = new ArrayList<>();
        }
        frames.add(frame);
    }

    public void getThumbnails(int width, int height, long beginTime, long endTime, long thumbInterval,
        final HVEThumbnailCallback thumbnailCallback) {
        loadBitmap();
        // If the file cannot be decoded, the method returns without calling the callback at all.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        long duration = endTime - beginTime;
        Matrix matrix = new Matrix();
        float scaleX;
        float scaleY;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Scales uniformly so the bitmap covers the requested box: when the box is wider than the
        // bitmap, width decides the scale, otherwise height does. For a 400x400 bitmap, a 200x100
        // box gives 2 > 1, so the scale is 0.5 and the result is 200x200; a 100x200 box takes
        // 200/400 = 0.5 as well.
        if ((float) width / height > (float) bitmapWidth / bitmapHeight) {
            scaleX = (float) width / bitmapWidth;
            scaleY = scaleX;
        } else {
            scaleX = (float) height / bitmapHeight;
            scaleY = scaleX;
        }
        matrix.postScale(scaleX, scaleY);
        Bitmap bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        if (thumbnailCallback != null) {
            TaskExecutor.getInstance()
                .post(new ThumbnailTask(thumbnailCallback, duration, thumbInterval, bitmapTemp));
        }
    }

    public void getImage(int width, int height, long time, String key, final HuaweiVideoEditor.ImageCallback callback) {
        loadBitmap();
        // A missing bitmap fails at once on the calling thread with code 0, while success is
        // posted to the task executor.
        if (bitmap == null) {
            if (callback != null) {
                EventReporter.report("0");
                callback.onFail(0);
            }
            return;
        }

        float scaleX;
        float scaleY;

        Matrix matrix = new Matrix();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        if ((float) width / height > (float) bitmapWidth / bitmapHeight) {
            scaleX = (float) width / bitmapWidth;
            scaleY = scaleX;
        } else {
            scaleY = (float) height / bitmapHeight;
            scaleX = scaleY;
        }

        matrix.postScale(scaleX, scaleY);

        final Bitmap bitmapTemp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        if (callback != null) {
            TaskExecutor.getInstance()
                .post(new ImageCallbackTask(callback, bitmapTemp, time));
        }
    }

    public FrameResult getFrame(long currentTime) {
        // Animated types loop: the time is taken modulo the total duration, and the matching frame
        // becomes the stored bitmap that getImage and getThumbnails also use afterwards. With
        // three frames of 100 (total 300), 750 becomes 150 and selects frame 1.
        if ("gif".equals(type) || "apng".equals(type) || "pngs".equals(type)) {
            long total = getTotalDuration();
            if (total != 0) {
                Frame frame = findFrameAt(currentTime % total);

                if (frame != null) {
                    bitmap = frame.bitmap;
                }

            }
        }
        loadBitmap();
        FrameResult frameResult = new FrameResult();

        if (bitmap != null) {
            frameResult.setBitmap(bitmap);
            frameResult.setWidth(bitmap.getWidth());
            frameResult.setHeight(bitmap.getHeight());
        } else {
            SmartLog.w("ImageEngine", "Get Bitmap Failed");
            bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            frameResult.setBitmap(bitmap);
            frameResult.setWidth(400);
            frameResult.setHeight(400);
        }

        return frameResult;
    }

    private static class ThumbnailTask implements Runnable {
        private HVEThumbnailCallback callback;

        private long duration;

        private long interval;

        private Bitmap bitmap;

        public ThumbnailTask(HVEThumbnailCallback callback, long duration, long interval, Bitmap bitmap) {

            this.callback = callback;
            this.duration = duration;
            this.interval = interval;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // Emits duration/interval+1 copies of the same bitmap, at times 0, interval, and so on; for
            // example, a duration of 1000 and an interval of 250 gives 5 copies. An interval of 0
            // throws ArithmeticException.
            for (int i = 0; i <= duration / interval; i++) {
                if (callback == null) {
                    continue;
                }
                callback.onImageAvailable(bitmap, interval * i);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        }

    }

    /**
     * Delivers one scaled bitmap with the requested timestamp on the task executor; getImage posts
     * it only for a non-null callback.
     */
    private static class ImageCallbackTask implements Runnable {
        private HuaweiVideoEditor.ImageCallback imageCallback;

        private Bitmap bitmap;

        private long timestamp;

        public ImageCallbackTask(HuaweiVideoEditor.ImageCallback imageCallback, Bitmap bitmap, long timestamp) {
            this.imageCallback = imageCallback;
            this.bitmap = bitmap;
            this.timestamp = timestamp;
        }

        @Override
        public void run() {
            imageCallback.onSuccess(bitmap, timestamp);
        }
    }
}
