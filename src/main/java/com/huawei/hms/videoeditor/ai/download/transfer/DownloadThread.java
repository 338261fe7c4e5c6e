/*
 * Downloads one byte range of a file into its place in the shared target file, as one of the parts
 * OkHttpDownloader starts. Each thread requests its range with a Range header and writes from its
 * start offset. It reports every chunk to the downloader, which sums bytes across parts and
 * decides success. The first failure marks the whole download stopped, and the other threads leave
 * their read loops when they see that flag.
 */
package com.huawei.hms.videoeditor.ai.download.transfer;

import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadThread extends Thread {

    private static final String TAG = "AISDK_MODEL_OkHttpDownloadThread";

    private static final int BUFFER_SIZE = 2048;

    private static final int RETRY_TIME = 3;

    private static final String MODE = "rwd";

    /**
     * One-based part number; part n covers bytes blockSize*(n-1) through blockSize*n-1.
     */
    private final int threadId;

    private final OkHttpClient client;

    private final long blockSize;

    private final OkHttpDownloader downloader;

    /**
     * Counts the current attempt only, so a failed attempt can take exactly this amount back out
     * of the downloader's total.
     */
    private long downloadedBytes = 0;

    public DownloadThread(OkHttpClient client, OkHttpDownloader downloader, int threadId, long blockSize) {
        this.client = client;
        this.downloader = downloader;
        this.threadId = threadId;
        this.blockSize = blockSize;
    }

    private long computeStartPosition() {
        long startPos = blockSize * (threadId - 1);
        SmartLog.d(TAG, DownloadLogUtil.createBuilder("thread ").append(threadId).append(" start position:").append(startPos).toString());
        return startPos;
    }

    @Override
    public void run() {
        long start = computeStartPosition();
        // Inclusive end of the range. With blockSize 4, part 3 asks for bytes 8-11; for a 10-byte
        // file this runs past the end, and HTTP ranges then stop at the last byte.
        long end = blockSize * threadId - 1;
        SmartLog.d(TAG, DownloadLogUtil.createBuilder("thread ").append(threadId).append(" end position:").append(end).toString());
        int retryTime = 0;
        boolean downloadResult = false;
        String url = downloader.getUrl();
        // Retries happen only after failing to open the file or failing while reading the body. A
        // non-206 answer or a failed request fails the whole download at once.
        while (retryTime++ < RETRY_TIME) {
            Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + start + "-" + end).get()
                .build();
            Call call = client.newCall(request);
            Response response;
            try {
                response = call.execute();
                // Any answer other than 206 Partial Content means the range was not honored, and
                // writing that body at this offset would misplace the bytes.
                if (response.code() != 206) { // 206: 部分内容
                    response.close();
                    downloader.markFailed(new Exception("OkHttpDownloadThread failed"));
                    return;
                }
            } catch (IOException e) {
                downloader.markFailed(new Exception("OkHttpDownloadThread failed"));
                return;
            }
            downloadedBytes = 0;
            ResponseBody responseBody = response.body();

            RandomAccessFile threadFile = null;
            InputStream in = null;
            try {
                threadFile = new RandomAccessFile(downloader.getTargetFile(), MODE);
                long position = computeStartPosition();
                if (position != 0) {
                    threadFile.seek(position);
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "downloadFileImpl create RandomAccessFile failed");
                try {
                    if (threadFile != null) {
                        threadFile.close();
                    }
                } catch (IOException ignored) {
                }
                response.close();
                downloader.addDownloadedBytes(-downloadedBytes);
                SmartLog.w(TAG, "ThreadId: " + threadId + " download failed, retry " + retryTime + " times");
                continue;
            }
            byte[] buffer = new byte[BUFFER_SIZE];
            in = responseBody.byteStream();
            try {
                while (true) {
                    // Set by markFailed after another part fails. The attempt still counts as
                    // finished, so this thread neither retries nor reports a second failure.
                    if (downloader.isStopped()) {
                        break;
                    }
                    int readLength = in.read(buffer);
                    if (readLength == -1) {
                        break;
                    }
                    threadFile.write(buffer, 0, readLength);

                    downloadedBytes += readLength;
                    // Each chunk is reported at once, so completion is detected as soon as all
                    // parts' bytes add up to the total.
                    downloader.addDownloadedBytes((long) readLength);
                }
                downloadResult = true;
            } catch (IOException e) {
                SmartLog.w(TAG, "ThreadID: " + threadId + " download filed, already download: " + downloadedBytes);
            } finally {
                try {
                    threadFile.close();
                    in.close();
                    response.close();
                } catch (IOException e) {
                    SmartLog.e(TAG, "downloadFileImpl close failed");
                }
            }
            if (downloadResult) {
                SmartLog.d(TAG, DownloadLogUtil.createBuilder("Thread ").append(threadId).append(" download complete ")
                    .append(downloadedBytes).append(" in ").append(blockSize).toString());
                break;
            }

            // Takes this attempt's bytes back out of the shared count, because the next attempt
            // rewrites the range from its start.
            downloader.addDownloadedBytes(-downloadedBytes);
            SmartLog.w(TAG, "ThreadId: " + threadId + " download failed, retry " + retryTime + " times");
        }
        if (!downloadResult) {
            downloader.markFailed(new Exception("OkHttpDownloadThread failed"));
        }
        return;
    }
}
