package com.welsalia.base.coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Runs [block] in the scope's context plus [context], using the coroutine's timeout.
 */
suspend fun <T> executeInternalContext(
    coroutine: Coroutine<T>,
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Any?
): Any? {
    // A null timeout becomes 0, which executeBlock treats as unbounded.
    val timeMillis = coroutine.timeMillis ?: 0L
    // Elements of context, such as a dispatcher, replace same-keyed elements of the scope's
    // context.
    val newContext = scope.coroutineContext + context
    return withContext(newContext) {
        executeBlock(timeMillis, block)
    }
}
