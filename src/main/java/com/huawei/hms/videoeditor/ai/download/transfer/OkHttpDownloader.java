/*
 * Downloads one model file to a target file and reports progress, success or failure to a
 * listener. Type 1 fetches the whole body on the calling thread, with retries. Type 2 requests the
 * full file only to learn its size, presizes the file, then starts up to three DownloadThread
 * parts that make their own range requests, and returns at once. Those threads share this object:
 * they add bytes through addDownloadedBytes, which detects completion, and report errors through
 * markFailed, whose stopped flag tells the other parts to quit.
 */
package com.huawei.hms.videoeditor.ai.download.transfer;

import com.huawei.hms.videoeditor.ai.common.utils.SmartLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloader {
    private static final String TAG = "AISDK_MODEL_OkHttpDownloader";

    private String modelName;

    private String url;

    private File targetFile;

    /**
     * Type 1 clears this after its retry loop. Type 2 clears it only when the summed bytes reach
     * the total or a failure is reported.
     */
    private boolean downloading;

    /**
     * Set by the first markFailed call and never cleared, so one object serves a single multi-part
     * download.
     */
    private boolean stopped;

    private DownloadListener listener;

    /**
     * For type 2 the part threads share this total and change it only inside synchronized
     * addDownloadedBytes.
     */
    private long downloadedBytes = 0;

    private long totalBytes = 0;

    /**
     * Progress throttle state, one per downloader, so downloads do not throttle each other.
     */
    private boolean progressRepeated;

    /**
     * The percentage of the last reportProgress call, whether or not that call reached the
     * listener.
     */
    private int lastProgress = 0;

    private static final long PART_COUNT = 3;

    private static final int RETRY_TIME = 3;

    private static final String MODE = "rwd";

    public OkHttpDownloader(String modelName, String url, File targetFile, DownloadListener listener) {
        this.modelName = modelName;
        this.url = url;
        this.targetFile = targetFile;
        this.listener = listener;
        this.downloading = false;
        this.stopped = false;
    }

    public void download(OkHttpClient client, int type) {
        if (type == 1) {
            downloading = true;
            int retryCount = 0;
            boolean downloadResult = false;
            // Retries happen only for a missing body, a failed file open or a read error. A
            // non-200 answer or a failed request ends the download at once through onFailure.
            while (retryCount++ < RETRY_TIME) {
                Request request = new Request.Builder().url(this.url).build();
                Call call = client.newCall(request);
                Response response;
                try {
                    response = call.execute();
                    if (response.code() != 200) { // 200: 获取全部模型文件
                        response.close();
                        onFailure(new Exception("singleThreadDownload failed"));
                        return;
                    }
                } catch (IOException e) {
                    onFailure(new Exception("singleThreadDownload failed"));
                    return;
                }
                downloadedBytes = 0;
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    SmartLog.e(TAG, "singleThreadDownloadImpl responseBody is null");
                    reportProgress(0, totalBytes);
                    SmartLog.w(TAG, "download failed, retry " + retryCount + " times");
                    continue;
                }
                totalBytes = responseBody.contentLength();
                RandomAccessFile targetFileAccess = null;
                InputStream in = null;
                try {
                    targetFileAccess = new RandomAccessFile(targetFile, MODE);
                    // The file is sized to the announced length before writing, and the seek goes
                    // to offset zero because downloadedBytes was just reset.
                    targetFileAccess.setLength(totalBytes);
                    targetFileAccess.seek(downloadedBytes);
                } catch (IOException e) {
                    SmartLog.e(TAG, "singleThreadDownloadImpl create RandomAccessFile failed");
                    try {
                        if (targetFileAccess != null) {
                            targetFileAccess.close();
                        }
                    } catch (IOException ignored) {
                    }
                    response.close();
                    reportProgress(0, totalBytes);
                    SmartLog.w(TAG, "download failed, retry " + retryCount + " times");
                    continue;
                }
                byte[] buffer = new byte[2048];
                try {
                    in = responseBody.byteStream();
                    int readLength;
                    while ((readLength = in.read(buffer)) != -1) {
                        targetFileAccess.write(buffer, 0, readLength);

                        downloadedBytes += readLength;
                        reportProgress(downloadedBytes, totalBytes);
                    }
                    downloadResult = true;
                } catch (IOException e) {
                    SmartLog.e(TAG, "singleThreadDownloadImpl InputStream read failed: " + e.getMessage());
                } finally {
                    try {
                        targetFileAccess.close();
                        in.close();
                        response.close();
                    } catch (IOException e) {
                        SmartLog.e(TAG, "singleThreadDownloadImpl close failed");
                    }
                }
                if (downloadResult) {
                    // Success reaches the listener only when at least the announced length was
                    // written; the retry loop ends here either way.
                    if (downloadedBytes >= totalBytes) {
                        if (listener != null) {
                            listener.onDownloadSuccess(modelName, targetFile);
                        }
                    }
                    break;
                }

                // Feeds zero into the progress throttle, since the next attempt counts again from
                // zero.
                reportProgress(0, totalBytes);
                SmartLog.w(TAG, "download failed, retry " + retryCount + " times");
            }

            if (!downloadResult) {
                onFailure(new Exception("singleThreadDownloadImpl failed"));
            }

            downloading = false;

        } else if (type == 2) {
            downloading = true;

            Request request = new Request.Builder().url(url).get().build();
            Call call = client.newCall(request);
            Response response;
            try {
                response = call.execute();
                if (response.code() != 200) { // 200: 获取全部模型文件
                    SmartLog.e(TAG, "multiThreadDownload response: " + response.toString());
                    response.close();
                    onFailure(new Exception("multiThreadDownload failed"));
                    return;
                }
            } catch (IOException e) {
                SmartLog.e(TAG, "multiThreadDownload failed: " + e.getMessage());
                onFailure(new Exception("multiThreadDownload failed"));
                return;
            }
            RandomAccessFile file = null;
            try {
                ResponseBody responseBody = response.body();
                // Splitting into parts needs a known positive size. OkHttp gives -1 for an unknown
                // length, and that case fails the download.
                if (responseBody.contentLength() <= 0) {
                    onFailure(new Exception("Unknown file size"));
                    return;
                }

                file = new RandomAccessFile(targetFile, MODE);
                // The file is presized only if this object has no size yet from an earlier call.
                if (totalBytes == 0) {
                    totalBytes = responseBody.contentLength();
                    file.setLength(totalBytes);
                }
                file.close();
            } catch (IOException e) {
                onFailure(e);
                return;
            } finally {
                // Only the length was needed; the part threads make their own range requests.
                response.close();
                try {
                    if (file != null) {
                        file.close();
                    }
                } catch (IOException e) {
                    SmartLog.i(TAG, DownloadLogUtil.createBuilder("IOException:").append(e.getMessage()).toString());
                }
            }

            // Ceiling division into PART_COUNT blocks: a 10-byte file gives 10/3 = 3 plus 1, so
            // blockSize is 4, and parts start at offsets 0, 4 and 8.
            long blockSize = totalBytes / PART_COUNT;
            if (totalBytes % PART_COUNT != 0) {
                blockSize += 1;
            }
            int threadId = 0;
            while (threadId < PART_COUNT) {
                // A part is started only if its start offset lies inside the file, so small files
                // get fewer parts. A 2-byte file has blockSize 1 and starts only parts 1 and 2.
                if (threadId * blockSize < totalBytes) {
                    threadId += 1;
                    new DownloadThread(client, this, threadId, blockSize).start();
                } else {
                    break;
                }
            }
        } else {
            SmartLog.w(TAG, "Unknown download type");
        }
    }

    public File getTargetFile() {
        return targetFile;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public boolean isDownloading() {
        return downloading;
    }

    private void onFailure(Exception e) {
        downloading = false;
        if (listener != null) {
            listener.onDownloadFailed(modelName, e);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Part threads pass positive chunk sizes, and negative amounts to undo a failed attempt.
     * Reaching the total notifies success and clears downloading.
     */
    public synchronized void addDownloadedBytes(long size) {
        downloadedBytes += size;
        reportProgress(downloadedBytes, totalBytes);

        if (downloadedBytes >= totalBytes) {
            if (listener != null) {
                listener.onDownloadSuccess(modelName, targetFile);
            }
            downloading = false;
        }
    }

    /**
     * Only the first failure reaches the listener; setting stopped also makes the other part
     * threads leave their read loops.
     */
    public synchronized void markFailed(Exception e) {
        if (stopped) {
            return;
        } else {
            stopped = true;
        }
        onFailure(e);
    }

    /**
     * Throttles listener calls: a new percentage is passed on only if the one before it was seen
     * on at least two calls in a row. Starting from 0, a call at 1% updates nothing and a second
     * 1% sets progressRepeated. A following 2% then reaches the listener and clears the flag.
     */
    private void reportProgress(long downloadedLength, long totalLength) {
        int progress = (int)(downloadedLength * 100 / totalLength);
        if (progress != lastProgress) {
            if (progressRepeated) {
                SmartLog.i(TAG, DownloadLogUtil.createBuilder("model(").append(modelName).append(") already download: ")
                    .append(progress).append("%").toString());
                if (listener != null) {
                    listener.onProgress(downloadedLength, totalLength);
                }
                progressRepeated = false;
            }
        } else {
            progressRepeated = true;
        }
        lastProgress = progress;
    }
}
