/*
 * Six singleton strategies that each combine a value cached in RequestCacheManager under a key and
 * Type with a network result, behind one suspend execute method. A caller passes a request lambda
 * and optional callbacks. The chosen strategy decides whether to read the cache first, whether to
 * call request, when to save its result, and which callback gets data. Cache reads and writes are
 * moved to Dispatchers.IO. Many cache failures are only logged, while whether a request failure
 * reaches the caller depends on the strategy.
 */
package com.welsalia.base.coroutine.cache

import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * 请求缓存策略
 */
sealed class RequestCacheStrategy {

    /**
     * 仅缓存 不进行网络请求
     */
    object RequestCacheOnly : RequestCacheStrategy() {
        /**
         * request and netCallback are never invoked here, so a missing entry or a failed read
         * means no callback fires at all.
         */
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) = withContext(Dispatchers.IO) {
            try {
                // cacheCallback runs inside the try on the IO dispatcher, so an exception it
                // throws is caught and logged like a read failure.
                RequestCacheManager.INSTANCE.get<T>(key, type)?.let {
                    cacheCallback?.invoke(it)
                }
            } catch (e: Exception) {
                Timber.d("cache executeFail: ${e.message}, key: $key, type: $type")
            }
        }
    }

    /**
     * 只发起网络请求并保存缓存，不使用缓存
     */
    object RequestNetAndSaveCache : RequestCacheStrategy() {
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) {
            // request runs in the caller's context; if it throws, the exception propagates and
            // nothing is saved. netCallback fires before the save, so it still gets the data if
            // saving later fails.
            val res = request()
            netCallback?.invoke(res)
            withContext(Dispatchers.IO) {
                try {
                    RequestCacheManager.INSTANCE.save(key, res, type)
                } catch (e: Exception) {
                    Timber.d("cache executeFail: ${e.message}, key: $key, type: $type")
                }
            }
        }
    }

    /**
     * 优先请求网络，请求失败使用缓存
     */
    object RequestNetAndIfFailCache : RequestCacheStrategy() {
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) {
            // The outer try also covers netCallback, so a throwing netCallback triggers the cache
            // fallback too.
            try {
                val res = request()
                netCallback?.invoke(res)
                withContext(Dispatchers.IO) {
                    try {
                        RequestCacheManager.INSTANCE.save(key, res, type)
                    } catch (e: Exception) {
                        Timber.d("cache executeFail: ${e.message}, key: $key, type: $type")
                    }
                }
            } catch (e: Exception) {
                Timber.d("net executeFail: ${e.message}, key: $key, type: $type")
                // This read runs outside the IO dispatcher and outside any try, so a cache failure
                // here propagates from the catch block.
                RequestCacheManager.INSTANCE.get<T>(key, type)?.let {
                    cacheCallback?.invoke(it)
                }
            }
        }
    }

    /**
     * 优先使用缓存，无缓存则使用网络数据
     */
    object RequestCacheOrNet : RequestCacheStrategy() {
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) = withContext(Dispatchers.IO) {
            // cache stays null if get throws, so a broken cache falls through to the network
            // request.
            var cache: T? = null
            try {
                cache = RequestCacheManager.INSTANCE.get<T>(key, type)
                cache?.let {
                    cacheCallback?.invoke(it)
                }
            } catch (e: Exception) {
                Timber.d("cache executeFail: ${e.message}, key: $key, type: $type")
            }

            // Example: a stored value means cacheCallback fires and the method returns; no value
            // means request, save, then netCallback.
            if (cache != null) {
                return@withContext
            }

            val res = request()
            // The save is not wrapped in a try, so a save failure propagates and netCallback is
            // skipped.
            RequestCacheManager.INSTANCE.save(key, res, type)
            netCallback?.invoke(res)
        }
    }

    /**
     * 优先使用缓存，同时发起网络请求，最终使用网络数据
     */
    object RequestCacheAndNet : RequestCacheStrategy() {
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) = withContext(Dispatchers.IO) {
            // Whether or not the read succeeds, the network request always follows, so
            // cacheCallback and then netCallback can both fire.
            try {
                RequestCacheManager.INSTANCE.get<T>(key, type)?.let {
                    cacheCallback?.invoke(it)
                }
            } catch (e: Exception) {
                Timber.d("cache executeFail: ${e.message}, key: $key, type: $type")
            }

            // Failures in request or save propagate, so the caller can see an exception after a
            // cached value was already delivered.
            val res = request()
            RequestCacheManager.INSTANCE.save(key, res, type)

            netCallback?.invoke(res)
        }
    }

    /**
     * 优先使用缓存，同时发起网络请求，保存网络数据，
     * 接口请求成功且无缓存时，使用网络数据，否则使用缓存
     * cacheCallback 使用缓存，cacheCallback回调更新数据
     * 如果 接口请求失败，同时没有缓存，那么抛出异常
     */
    object RequestCacheAndSaveCache : RequestCacheStrategy() {
        override suspend fun <T> execute(
            key: String,
            type: Type,
            request: suspend () -> T,
            cacheCallback: (suspend (T) -> Unit)?,
            netCallback: (suspend (T) -> Unit)?
        ) {
            // Holds whether a cached value was delivered; it decides both whether netCallback
            // fires and whether a request failure is rethrown.
            var cache: T? = null
            withContext(Dispatchers.IO) {
                try {
                    // The elvis return leaves the IO block early with cache still null when
                    // nothing is stored.
                    cache = RequestCacheManager.INSTANCE.get<T>(key, type) ?: return@withContext
                    cacheCallback?.invoke(cache!!)
                } catch (e: Exception) {
                    Timber.d("cache executeFail, key: $key, type: $type, request: $request, cacheCallback: $cacheCallback, netCallback: $netCallback")
                }
            }
            try {
                val res = request()
                withContext(Dispatchers.IO) {
                    try {
                        RequestCacheManager.INSTANCE.save(key, res, type)
                    } catch (e: Exception) {
                        Timber.d("save cache executeFail: ${e.message}, key: $key, type: $type")
                    }
                }
                // When a cached value was delivered, the fresh response is only saved for next
                // time, not passed to netCallback.
                if (cache == null) {
                    netCallback?.invoke(res)
                }
            } catch (e: Exception) {
                Timber.d("net executeFail: ${e.message}, key: $key, type: $type")
                // Example: no cache plus a failed request rethrows the error; with a cached value,
                // the failure is only logged.
                if (cache == null) {
                    throw e
                }
            }
        }
    }

    /**
     * The null defaults let callers omit either callback, and a null callback means that data is
     * dropped.
     */
    abstract suspend fun <T> execute(
        key: String,
        type: Type,
        request: suspend () -> T,
        cacheCallback: (suspend (T) -> Unit)? = null,
        netCallback: (suspend (T) -> Unit)? = null,
    )

}
