package app.tasks

import java.lang.ref.Reference
import java.net.Socket

/** A pooled socket. It is in use while [allocations] holds a live reference to an owner. */
class PooledConnection(private val socket: Socket) {
    val allocations = mutableListOf<Reference<Any>>()
    var idleAtNanos = System.nanoTime()

    fun socket() = socket
}

/** Keeps connections for reuse; a cleanup thread running TaskRunnable(this, 0) evicts idle ones. */
class IdleConnectionPool(val maxIdleConnections: Int, val keepAliveDurationNs: Long) {
    val connections = mutableListOf<PooledConnection>()
    var cleanupRunning = false

    @Synchronized
    fun put(connection: PooledConnection) {
        if (!cleanupRunning) {
            cleanupRunning = true
            Thread(TaskRunnable(this, 0), "pool cleanup").apply { isDaemon = true }.start()
        }
        connections.add(connection)
    }

    /** Drops the allocations whose owners were collected; a connection left with none counts as idle since keep-alive ago. */
    fun allocationCount(connection: PooledConnection, nowNs: Long): Int {
        val allocations = connection.allocations
        if (allocations.removeAll { it.get() == null } && allocations.isEmpty()) {
            connection.idleAtNanos = nowNs - keepAliveDurationNs
        }
        return allocations.size
    }

    fun evictAll() {
        val evicted = synchronized(this) {
            connections.filter { it.allocations.isEmpty() }.also { connections.removeAll(it) }
        }
        evicted.forEach { util.IoUtil.closeQuietly(it.socket()) }
    }
}
