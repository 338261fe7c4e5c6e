/*
 * Invokes a void callback's block with only the scope and no value.
 */
package com.welsalia.base.coroutine

import kotlinx.coroutines.CoroutineScope

suspend fun dispatchVoidCallback(scope: CoroutineScope,
                                 callback: Coroutine.VoidCallback) {
    callback.block(scope)
}
