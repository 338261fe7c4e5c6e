/*
 * Holds one process-wide disk cache for request responses in a "req" folder under the storage base
 * path, passing 604,800,000 (7 days in milliseconds) to the store.
 */
package com.huawei.hms.videoeditor.sdk.action;

import java.io.File;

public final class RequestCacheManager {
    private static final RequestCacheManager INSTANCE = new RequestCacheManager();
    private CacheStore requestCache;

    private RequestCacheManager() {
        File cacheDir = new File(TextBuilder.join(new StringBuilder().append(StorageDirs.getBasePath()), File.separator, "req"));
        this.requestCache = new DiskCacheStore(cacheDir, new CacheNameGenerator(), 604800000L);
    }

    public static RequestCacheManager getInstance() {
        return INSTANCE;
    }

    public CacheStore getCache() {
        return this.requestCache;
    }
}
