/*
 * Serializes values to JSON with the Koin-provided Moshi and stores the same string in a memory
 * cache and a disk cache, reading memory first and disk second. The caches are built lazily from
 * the m-prefixed settings, so cacheConfig only shapes them when called before the first save or
 * get.
 */
package com.welsalia.base.coroutine.cache

import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import java.net.URLEncoder
import org.koin.java.KoinJavaComponent.inject

class RequestCacheManager {

    private var mCacheVersion = 1
    private var mMemoryCacheMaxSize = 5 * 1024 * 1024
    private var mDiskCacheMaxSize = 10 * 1024 * 1024L
    private var mValueCount = 1

    private val diskCache: DiskCache by lazy {
        DiskCache(cacheVersion = mCacheVersion, maxSize = mDiskCacheMaxSize, valueCount = mValueCount)
    }

    private val memoryCache: MemoryCache by lazy {
        MemoryCache(maxSize = mMemoryCacheMaxSize.toLong())
    }

    companion object {
        val INSTANCE: RequestCacheManager by lazy {
            RequestCacheManager()
        }
    }

    /**
     * Later calls update fields that the already built caches never read again.
     */
    fun cacheConfig(
        memoryCacheMaxSize: Int,
        diskCacheMaxSize: Long,
        cacheVersion: Int = 1,
        valueCount: Int = 1
    ) {
        mMemoryCacheMaxSize = memoryCacheMaxSize
        mDiskCacheMaxSize = diskCacheMaxSize
        mCacheVersion = cacheVersion
        mValueCount = valueCount
    }

    fun <T> save(
        key: String,
        value: T?,
        type: Type
    ) {
        // Empty keys and null values are dropped without error.
        if (key == "" || value == null) return

        val jsonValue = inject(Moshi::class.java).value.adapter<T>(type).toJson(value)
        memoryCache.set(key, jsonValue)
        // The disk key is URL-encoded the same way in get, so both must keep the same encoding.
        diskCache.set(URLEncoder.encode(key, "utf-8"), jsonValue)
    }

    fun <T> get(key: String, type: Type): T? {

        // A disk hit is not copied back into memory, so later reads of that key keep going to
        // disk.
        val resp = memoryCache.get(key) ?: diskCache.get(URLEncoder.encode(key, "utf-8")) ?: return null

        return inject(Moshi::class.java).value.adapter<T>(type).fromJson(resp.toString())
    }

}
