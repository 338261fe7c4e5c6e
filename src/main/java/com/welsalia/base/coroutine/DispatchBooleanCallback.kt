/*
 * Invokes a boolean callback's block with the scope and value, returning whatever the block
 * produces.
 */
package com.welsalia.base.coroutine

import kotlinx.coroutines.CoroutineScope

suspend fun dispatchBooleanCallback(scope: CoroutineScope,
                                    callback: Coroutine.BooleanCallback,
                                    value: Any?): Any? {
    return callback.block(scope, value)
}
