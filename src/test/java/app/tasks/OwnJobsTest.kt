/*
 * Plain JUnit tests of the TaskRunnable kinds this app defines: pool cleanup, HTTP/2 pings,
 * resumable downloads and the DeferredTask fallback. The work runs on background threads, so the
 * tests poll with await rather than sleeping for a fixed time.
 */
package app.tasks

import core.DeferredTask
import download.DownloadTask
import http2.Http2Session
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.net.Socket
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OwnJobsTest {
    /**
     * Polls every 5 ms. After 5 s, check throws IllegalStateException and the test fails.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000L
        while (!condition()) {
            check(System.nanoTime() < end)
            Thread.sleep(5)
        }
    }

    @Test
    fun poolEvictsOverMaxIdleThenExpiredAndKeepsConnectionsInUse() {
        val pool = IdleConnectionPool(1, 300_000_000L)
        // The weak reference points at the running test instance, which stays reachable, so this
        // connection counts as in use throughout the test.
        val inUse = PooledConnection(Socket()).apply { allocations.add(WeakReference(this@OwnJobsTest)) }
        val older = PooledConnection(Socket()).apply { idleAtNanos -= 1_000_000 }
        val newer = PooledConnection(Socket())
        // put re-enters this lock. Any cleanup pass that locks the pool waits until all three
        // connections are in.
        synchronized(pool) { listOf(inUse, older, newer).forEach(pool::put) }
        await { older.socket().isClosed }
        // Two idle connections exceed the limit of one, so the one idle longer goes first. newer
        // must last until its 300 ms keep-alive runs out.
        assertFalse(newer.socket().isClosed)
        await { newer.socket().isClosed }
        assertEquals(listOf(inUse), pool.connections)
        assertFalse(inUse.socket().isClosed)
    }

    @Test
    fun sessionPingsWithOneFrameAndRestoresTheThreadName() {
        val names = mutableListOf<String>()
        val out = object : ByteArrayOutputStream() {
            override fun flush() { names += Thread.currentThread().name }
        }
        Http2Session("c1", out, 10).use { session ->
            await { out.size() >= 17 }
            val name = Thread.currentThread().name
            TaskRunnable(session, 1).run()
            // Running kind 1 directly must leave the caller's thread name as it was.
            assertEquals(name, Thread.currentThread().name)
        }
        assertEquals("OkHttp c1 ping", names[0])
        // The frame holds length 8 in three bytes, type 6, no flags, stream 0, then a zero
        // payload.
        assertArrayEquals(byteArrayOf(0, 0, 8, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), out.toByteArray().copyOf(17))
    }

    @Test
    fun cancelledDownloadLeavesTargetUnfinishedAndNextTaskResumesIt() {
        val dir = Files.createTempDirectory("dl").toFile()
        val source = File(dir, "source").apply { writeBytes(ByteArray(20000) { it.toByte() }) }
        val target = File(dir, "target")
        lateinit var first: DownloadTask
        // The listener cancels on the first progress report. lateinit lets the lambda refer to the
        // task it belongs to.
        first = DownloadTask(source, target) { first.cancel() }
        first.start().join()
        assertFalse(target.exists())
        // One chunk of 8192 bytes reached the part file before the cancel took effect.
        assertEquals(8192, File(dir, "target.part").length())
        val second = DownloadTask(source, target)
        second.start().join()
        assertArrayEquals(source.readBytes(), target.readBytes())
        // A progress of 100 means sent * 100 / total reached 100, for example 20000 * 100 / 20000.
        assertEquals(100, second.progress)
    }

    @Test
    fun otherKindsPerformTheDeferredTask() {
        var performed = false
        TaskRunnable(object : DeferredTask {
            override fun perform() { performed = true }
        }, 99).run()
        assertTrue(performed)
    }
}
