package http2

import app.tasks.TaskRunnable
import java.io.Closeable
import java.io.DataOutputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The writing side of an HTTP/2 connection; with a [pingIntervalMs] it pings the peer at that interval. */
class Http2Session(val connectionName: String, output: OutputStream, pingIntervalMs: Long = 0) : Closeable {
    private val sink = DataOutputStream(output)
    private val pinger = Executors.newSingleThreadScheduledExecutor()

    init {
        if (pingIntervalMs > 0) {
            pinger.scheduleAtFixedRate(TaskRunnable(this, 1), pingIntervalMs, pingIntervalMs, TimeUnit.MILLISECONDS)
        }
    }

    /** Writes one PING frame (RFC 7540 section 6.7): length 8, type 0x6, flag ACK, stream 0, 8 bytes of payload. */
    @Synchronized
    fun sendPing(payload1: Int, payload2: Int, ack: Boolean) {
        sink.run {
            writeByte(0)
            writeShort(8)
            writeByte(0x6)
            writeByte(if (ack) 0x1 else 0)
            writeInt(0)
            writeInt(payload1)
            writeInt(payload2)
            flush()
        }
    }

    override fun close() {
        pinger.shutdownNow()
        sink.close()
    }
}
