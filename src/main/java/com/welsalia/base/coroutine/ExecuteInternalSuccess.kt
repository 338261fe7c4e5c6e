package com.welsalia.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Delivers [value] to the success callback, switching to its own context if it has one.
 */
suspend fun <T> executeInternalSuccess(
    coroutine: Coroutine<T>,
    scope: CoroutineScope,
    value: Any?
) {
    // Without a success callback, the value is not delivered anywhere.
    coroutine.success?.let { callback ->
        callback.context?.let {
            // Returns from the function, so the dispatch below runs only when the callback has no
            // context.
            return withContext(scope.coroutineContext + it) {
                dispatchCallback(
                    this,
                    callback,
                    value
                )
            }
        }
        dispatchCallback(
            scope,
            callback,
            value
        )
    }
}
