/*
 * Adapts the in-memory LruCache to the Cache interface, passing each call straight through; size
 * reads and writes the LruCache's own size property.
 */
package com.welsalia.base.coroutine.cache

class MemoryCache(maxSize: Long? = null) : Cache {

    private val lruCache = LruCache(maxSize)

    override fun clear() {
        lruCache.clear()
    }

    override fun get(key: Any): Any? {
        return lruCache.get(key)
    }

    override var size: Int
        get() = lruCache.size
        set(value) {
            lruCache.size = value
        }

    override fun remove(key: Any): Any? {
        return lruCache.remove(key)
    }

    override fun set(key: Any, value: Any) {
        lruCache.set(key, value)
    }
}
