/*
 * Runs the cache callback on the main dispatcher, merged with the callback's own context when one
 * is present.
 */
package com.welsalia.base.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Delivers a cached value to the cache callback on the main thread.
 */
suspend fun <T> executeInternalCache(
    coroutine: Coroutine<T>,
    cacheCallback: Coroutine.CacheCallback,
    value: Any?
) {
    withContext(Dispatchers.Main) {
        // Throws ClassCastException unless the cache callback is also a Callback.
        val internalCacheCallback = (cacheCallback as Coroutine.Callback)
        internalCacheCallback.context?.let {
            // Elements of the callback's context override Main's; returning here keeps the
            // callback from running twice.
            return@withContext withContext(coroutineContext + it) {
                dispatchCallback(
                    this,
                    internalCacheCallback,
                    value
                )
            }
        }
        dispatchCallback(
            this,
            internalCacheCallback,
            value
        )
    }
}
