/*
 * Invokes a callback's block with the scope and value, returning nothing to the caller.
 */
package com.welsalia.base.coroutine

import kotlinx.coroutines.CoroutineScope

suspend fun dispatchCallback(scope: CoroutineScope,
                             callback: Coroutine.Callback,
                             value: Any?) {
    callback.block(scope, value)
}
