package com.welsalia.base.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Runs [block], bounded by a timeout of [timeMillis] when it is positive.
 */
suspend fun CoroutineScope.executeBlock(
    timeMillis: Long, block: suspend CoroutineScope.() -> Any?
): Any? {
    // Zero or negative means no limit; exceeding a positive limit throws
    // TimeoutCancellationException.
    return if (timeMillis > 0) {
        withTimeout(timeMillis) {
            block.invoke(this)
        }
    } else {
        block.invoke(this)
    }
}
