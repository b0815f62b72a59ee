package util

import java.io.Closeable

object IoUtil {
    /** Closes [closeable], ignoring any exception. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }
}
