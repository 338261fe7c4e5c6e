/*
 * File cache that discards entries older than a maximum age. The constructor scans the cache
 * folder once, deleting expired files and recording the last-modified time of the rest.
 * getCachedFile checks the recorded time, or the file's own time if it is untracked, on every
 * lookup and deletes the file if it has expired. The File object is returned either way, so
 * callers must check exists().
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DiskCacheStore extends CacheStore {
    private final long maxAgeMillis;
    /**
     * Wrapped with synchronizedMap so each single get, put or remove is atomic.
     */
    private final Map<File, Long> fileTimestamps = Collections.synchronizedMap(new HashMap<>());

    public DiskCacheStore(File cacheDir, CacheNameGenerator nameGenerator, long maxAgeMillis) {
        super(cacheDir, nameGenerator);
        this.maxAgeMillis = maxAgeMillis;
        // 移除离线缓存中已超过限制时间的历史缓存并放入缓存队列集合
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                long lastModifiedTimeStamp = f.lastModified();
                // For example, with a maxAge of 60000 ms, a file changed 90000 ms ago is deleted,
                // while one changed exactly 60000 ms ago is kept, because the test is strict.
                if (System.currentTimeMillis() - lastModifiedTimeStamp > this.maxAgeMillis) {
                    // A deleted file is not tracked, so the same key cached again is judged by its
                    // new file's time; one that could not be deleted is kept to expire later.
                    if (!f.delete()) {
                        SmartLog.e("HttpCache", "LimitedAgeCache,get file delete fail");
                        fileTimestamps.put(f, lastModifiedTimeStamp);
                    }
                } else {
                    fileTimestamps.put(f, lastModifiedTimeStamp);
                }
            }
        }
    }

    @Override
    public File getCachedFile(String cacheKey) {
        File file = super.getCachedFile(cacheKey);
        // When the file has expired, the same File is still returned after deletion, and it no
        // longer exists.
        if (file.exists()) {
            Long cachedLastUsageDate = fileTimestamps.get(file);
            long lastUsageDate = cachedLastUsageDate == null ? file.lastModified() : cachedLastUsageDate;
            if (System.currentTimeMillis() - lastUsageDate > maxAgeMillis) {
                if (!file.delete()) {
                    SmartLog.e("HttpCache", "LimitedAgeCache,get file delete fail");
                }
                fileTimestamps.remove(file);
            }
        }
        return file;
    }
}
