/*
 * Runs executeMainBlock with the value on the main dispatcher, suspending until it finishes.
 */
package com.welsalia.base.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主线程中使用
 */
internal suspend fun <T> Coroutine<T>.executeMain(value: T) {
    withContext(Dispatchers.Main) {
        executeMainBlock(value)
    }
}
