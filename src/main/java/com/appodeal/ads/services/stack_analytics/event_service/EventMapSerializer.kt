/*
 * Reads Java-serialized bytes back into a string-keyed map. Any exception, or a non-map object,
 * yields an empty map. The stream is always closed through closeQuietly, which logs close errors
 * instead of throwing them.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.util.Log
import java.io.Closeable
import java.io.ObjectInputStream

@Suppress("UNCHECKED_CAST")
internal fun deserializeMap(bytes: ByteArray): Map<String, Any> {
    var objectInputStream: ObjectInputStream? = null
    return try {
        objectInputStream = ObjectInputStream(bytes.inputStream())
        when (val contacts = objectInputStream.readObject()) {
            is Map<*, *> -> contacts as Map<String, Any>
            else -> emptyMap()
        }
    } catch (error: Throwable) {
        Log.d("StackAnalytics", "Exception", error)
        emptyMap()
    } finally {
        closeQuietly(objectInputStream)
    }
}

internal fun closeQuietly(closeable: Closeable?) {
    if (closeable == null) return
    try {
        closeable.close()
    } catch (exception: Throwable) {
        Log.d("StackAnalytics", "Exception", exception)
    }
}
