package download

import android.util.Log
import app.tasks.TaskRunnable
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.atomic.AtomicInteger
import util.IoUtil

/**
 * Copies [source] to [target] through "<target>.part"; a new task for the same target resumes
 * from the bytes that file already holds. [listener] hears the progress in percent.
 */
class DownloadTask(source: File, target: File, private val listener: (Int) -> Unit = {}) {
    val source = RandomAccessFile(source, "r")
    val sink = Sink(target)
    val lock = Any()
    @Volatile var cancelled = false
    @Volatile var progress = 0
    val errorCount = AtomicInteger()

    fun start() = Thread(TaskRunnable(this, 22), "download").apply { start() }

    fun cancel() = synchronized(lock) { cancelled = true }

    fun onProgress(sent: Long, total: Long) {
        if (total > 0) {
            progress = (sent * 100 / total).toInt()
            notifyProgress(progress)
        }
    }

    fun notifyProgress(percent: Int) = listener(percent)

    fun closeStreams() {
        IoUtil.closeQuietly(source)
        IoUtil.closeQuietly(sink.out)
    }

    /** Appends to the partial file beside [target]; [finish] moves it onto [target]. */
    class Sink(private val target: File) {
        private val part = File(target.path + ".part")
        val out = FileOutputStream(part, true)

        fun size() = part.length()

        fun write(buffer: ByteArray, count: Int) = out.write(buffer, 0, count)

        fun finish() {
            out.close()
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
        }
    }

    companion object {
        fun handleError(e: Throwable) {
            Log.e("DownloadTask", "download failed", e)
        }
    }
}
