/*
 * Decodes thumbnails of one media file at requested times and hands each bitmap to a callback.
 * Each request call turns its times into a queue that runs as one FutureTask on ThumbnailEngine,
 * and it cancels the previous unfinished batch first, so an older batch stops at its next time
 * check. Decoding happens under mDecodeLock, which release also takes, so release waits for a
 * decode in progress and later decodes find no decoder and return. The future holds this object
 * only through a weak reference.
 */
package com.huawei.hms.videoeditor.sdk.engine.video.thumbnail;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.FutureTask;

public class ThumbnailTask {
    /**
     * The hashCode suffix tells apart log lines from separate instances.
     */
    private String TAG = "ThumbnailTask[" + hashCode() + "]";

    // Thumbnail callback
    private HmcThumbnailCallback mThumbnailCallback;

    // Current future task
    private FutureTask mCurrentFutureTask;

    // Decoder
    private HmcThumbnailDecoder mDecoder;

    // Decoder locker
    private Object mDecodeLock = new Object();

    /**
     * Constructor
     *
     * @param uri               file path
     * @param thumbnailCallback callback function
     */
    public ThumbnailTask(String uri, HmcThumbnailCallback thumbnailCallback) {
        mThumbnailCallback = thumbnailCallback;
        long current = SystemClock.uptimeMillis();
        // The decoder is created eagerly here, and its creation time is logged.
        mDecoder = HmcThumbnailDecoder.create(uri);
        SmartLog.d(TAG, "create decoder  cost: " + (SystemClock.uptimeMillis() - current) + "ms.");
    }

    /**
     * Main task entry
     */
    private void processMultiple(Queue<Long> times) {
        Long time = null;
        // A cancelled batch interrupts this thread and stops before its next time.
        while (!Thread.currentThread().isInterrupted() && (time = times.poll()) != null) {
            processOne(time.longValue());
        }
    }

    /**
     * Thumbnail request execution entry
     */
    private void processOne(long time) {
        Bitmap bitmap = null;
        // Serialises decoding with release so the decoder is not released during getThumbnailAt;
        // once released, mDecoder is null and each remaining time returns with no callback.
        synchronized (mDecodeLock) {
            if (mDecoder == null) {
                return;
            }
            long current = SystemClock.uptimeMillis();
            bitmap = mDecoder.getThumbnailAt(time);
            long cost = SystemClock.uptimeMillis() - current;
            SmartLog.d(TAG, "Got thumbnail for " + time + ", cost " + cost + "ms.");
        }
        // The callback runs outside the lock on the engine's thread; a null bitmap is dropped
        // without a callback.
        if (bitmap != null && mThumbnailCallback != null) {
            mThumbnailCallback.onImageAvailable(bitmap, time);
        }
    }

    /**
     * 添加单个请求
     */
    public void addThumbnailRequest(long time) {
        addThumbnailRequests(time, 0, 0);
    }

    /**
     * 添加多个请求
     */
    public void addThumbnailRequests(long startTime, long endTime, long interval) {
        Queue<Long> times = new LinkedList<>();
        // A zero interval or an end before the start yields a single request at startTime.
        if (interval == 0 || endTime < startTime) {
            times.add(startTime);
        } else {
            Long time = startTime;
            while (time <= endTime) {
                // Each time is snapped down to a multiple of interval. Example: start 1250, end
                // 3000, interval 1000 gives 1250→1000, then 2000, then 3000, and 4000 ends the
                // loop, queueing [1000, 2000, 3000].
                time = (time - (time % interval));
                times.add(time);
                time += interval;
            }
        }
        int tasksAdded = times.size();

        SmartLog.d(TAG, "Adding thumbnail requests from " + startTime + "ms to " + endTime + "ms, interval is " + interval + "ms. "
                + "And " + tasksAdded + " requests were added.");

        // The earlier batch is cancelled before mCurrentFutureTask is replaced, so its unprocessed
        // times are dropped.
        cancelThumbnailRequests();
        // A weak reference keeps the queued future from holding this object alive; if it has been
        // collected, the job returns without decoding.
        WeakReference<ThumbnailTask> reference = new WeakReference<ThumbnailTask>(this);
        mCurrentFutureTask = new FutureTask(() -> {
            ThumbnailTask thumbnailTask = reference.get();
            if (thumbnailTask == null) {
                return;
            }
            thumbnailTask.processMultiple(times);
        }, null);
        ThumbnailEngine.getInstance().submitTask(mCurrentFutureTask);
    }

    /**
     * Thumbnail request is cancelled
     */
    public void cancelThumbnailRequests() {
        // No-op when no batch was ever submitted or the current one already finished or was
        // cancelled.
        if (mCurrentFutureTask == null) {
            return;
        }
        if (mCurrentFutureTask.isDone()) {
            return;
        }
        if (mCurrentFutureTask.isCancelled()) {
            return;
        }
        SmartLog.d(TAG, "Cancelling ");
        // cancel(true) interrupts the worker thread, which processMultiple checks between times; a
        // decode already running still completes and delivers its bitmap.
        mCurrentFutureTask.cancel(true);
    }

    /**
     * Resource release
     */
    public synchronized void release() {
        SmartLog.i(TAG, "Releasing thumbnail decoder.");
        // Cancelling first stops the queued times before the decoder is released; the lock then
        // waits for any decode in progress.
        cancelThumbnailRequests();
        synchronized (mDecodeLock) {
            if (mDecoder != null) {
                mDecoder.release();
                mDecoder = null;
            }
        }
        SmartLog.i(TAG, "Thumbnail decoder is released.");
    }
}
