/*
 * Key-value store contract; only remove and clear declare IOException.
 */
package com.welsalia.base.coroutine.cache

import java.io.IOException

interface Cache {

    var size: Int

    fun get(key: Any): Any?
    fun set(key: Any, value: Any)
    @Throws(IOException::class)
    fun remove(key: Any): Any?
    @Throws(IOException::class)
    fun clear()
}
