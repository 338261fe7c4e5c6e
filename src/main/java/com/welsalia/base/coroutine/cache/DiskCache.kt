/*
 * Stores values as text in a DiskLruCache under a "network" folder of the app's cache directory,
 * keyed by each key's toString. The cache is opened lazily through diskLruCache and reopened after
 * clear deletes it. get and set swallow IOExceptions and yield null or write nothing, while remove
 * and clear let them propagate.
 */
package com.welsalia.base.coroutine.cache

import android.app.Application
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import org.koin.java.KoinJavaComponent.inject

/**
 * maxSize defaults to 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes); get and set only touch value
 * index 0, whatever valueCount is.
 */
class DiskCache(private val cacheVersion: Int = 1, private val maxSize: Long = 10 * 1024 * 1024, private val valueCount: Int = 1) :
    Cache {

    /**
     * Holds the last opened instance so the getter reuses it until it is closed.
     */
    private var openedCache: DiskLruCache? = null

    /**
     * Opened on first use, and again after clear closed it, so the Application must already be
     * registered with Koin; falls back to internal cache dir when external storage is unavailable.
     */
    private val diskLruCache: DiskLruCache
        get() = openedCache?.takeUnless { it.isClosed } ?: run {
            val app = inject(Application::class.java).value
            val dir = app.externalCacheDir ?: app.cacheDir
            DiskLruCache.open(
                File(dir, "network"),
                cacheVersion,
                valueCount,
                maxSize
            )
        }.also { openedCache = it }

    /**
     * Reads the byte total reported by the open disk cache, narrowed to Int.
     */
    override var size: Int = 0
        get() = diskLruCache.size().toInt()
        set(value) {
            field = value
        }

    override fun get(key: Any): Any? {
        var snapshot: DiskLruCache.Snapshot? = null
        var inputStream: InputStream? = null
        try {
            // A null snapshot means no readable entry for that key, and the method falls through
            // to null.
            snapshot = diskLruCache.get(key.toString())
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0)
                // Decoded with the platform default charset, matching the OutputStreamWriter
                // default that set writes with.
                return String(inputStream.readBytes(), Charset.defaultCharset())
            }
        } catch (e: IOException) {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
        } finally {
            // Runs on both the return and the error path, releasing the snapshot.
            snapshot?.close()
        }

        return null
    }

    override fun set(key: Any, value: Any) {
        // The getter either yields a cache or throws, so this never returns early.
        diskLruCache ?: return

        var editor: DiskLruCache.Editor? = null
        var writer: BufferedWriter? = null
        try {
            // edit yields null while the entry is already being edited, and the write is then
            // skipped silently.
            editor = diskLruCache.edit(key.toString()) ?: return
            writer = BufferedWriter(OutputStreamWriter(editor.newOutputStream(0)))
            writer.write(value.toString())
            writer.flush()
            // Commit publishes the entry before flush writes the journal; on any IOException the
            // editor is aborted instead and the earlier value stays.
            editor.commit()
            diskLruCache.flush()
        } catch (e: IOException) {
            try {
                editor?.abort()
            } catch (ignored: IOException) {
            }
        } finally {
            try {
                writer?.close()
            } catch (e: IOException) {
            }
        }
    }

    @Throws(IOException::class)
    override fun remove(key: Any): Any? {
        return diskLruCache.remove(key.toString())
    }

    @Throws(IOException::class)
    override fun clear() {
        // delete removes the cache's files and closes it.
        diskLruCache.delete()
    }


}
