/*
 * Runs one of many unrelated jobs chosen by the integer kind passed with the target object. Kinds
 * 0 to 23 each cast target to one concrete type and act on it, and any other kind treats target as
 * a DeferredTask. Kinds 16 to 19 and 21 keep themselves going by posting a runnable to a handler,
 * so they repeat until that handler's callbacks are removed. Kinds 0 and 22 lock objects that
 * other code also uses: the pool's monitor and task.lock. Both constructor values are read on
 * every run and never changed.
 */
package app.tasks

import ks.KsAdLoader
import ks.KsAdWrapper
import ks.KsFullVideoLoader
import ks.KsInterstitialLoader
import ks.KsNativeLoader
import ks.KsRewardVideoLoader

import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat

import com.blankj.utilcode.util.AbsToast
import com.blankj.utilcode.util.SystemToast
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastCancelTask
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.WindowManagerToast
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog
import com.hjq.bar.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.stark.camera.kit.filter.CameraActivity
import com.stark.picselect.activity.BaseSelectActivity
import com.warkiz.widget.IndicatorSeekBar
import com.yarolegovich.discretescrollview.DiscreteScrollView

import flc.ast.activity.FormatActivity
import flc.ast.activity.PlayActivity
import flc.ast.activity.RecordFinishActivity
import flc.ast.activity.RecordPlayActivity
import flc.ast.databinding.ActivityFormatBinding
import flc.ast.databinding.ActivityPlayBinding
import flc.ast.databinding.ActivityRecordFinishBinding

import mediation.BidAdapter

import http2.Http2Session
import identifier.IdentifierStats
import download.DownloadTask
import tasks.ToggleTask
import util.IoUtil

import java.lang.ref.WeakReference
import java.util.Date

import stark.common.basic.utils.TimeUtil

import core.DeferredTask

/**
 * Runnable whose work is selected by [kind]; [target] is the object it acts on.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * Dispatches on kind. A ClassCastException is thrown when target is not the type its kind
     * expects, for example a TitleBar passed with kind 2.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val pool = target as IdleConnectionPool
                // Cleanup loop: each pass either evicts at most one connection or works out how
                // long to sleep. It exits only when the pool holds no connections at all.
                while (true) {
                    val nowNs = System.nanoTime()
                    val waitNanos: Long
                    var evictedConnection: PooledConnection? = null
                    // The scan and the removal hold the pool's monitor, so they cannot interleave
                    // with other code that locks the pool.
                    synchronized(pool) {
                        var expiredConnection: PooledConnection? = null
                        // This starts at Long.MIN_VALUE, so the first idle connection always
                        // becomes the candidate. With no idle connections it stays there.
                        var longestIdleDurationNs = Long.MIN_VALUE

                        // Find either a connection to evict, or the time that the next eviction is due.
                        var idleConnectionCount = 0
                        var inUseConnectionCount = 0
                        for (connection in pool.connections) {
                            // If the connection is in use, keep searching.
                            if (pool.allocationCount(connection, nowNs) > 0) {
                                inUseConnectionCount++
                                continue
                            }
                            idleConnectionCount++

                            val idleDurationNs = nowNs - connection.idleAtNanos
                            if (idleDurationNs > longestIdleDurationNs) {
                                longestIdleDurationNs = idleDurationNs
                                expiredConnection = connection
                            }
                        }

                        // Evict when the oldest idle connection has outlived the keep-alive, or
                        // when there are more idle connections than allowed; in that case the
                        // longest-idle one goes even if it is young. For example, with a 5 minute
                        // keep-alive and the oldest idle connection at 2 minutes, the next branch
                        // waits 3 minutes.
                        waitNanos = if (longestIdleDurationNs >= pool.keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections) {
                            // We've found a connection to evict. Remove it from the list, then close it below (outside of the synchronized block).
                            pool.connections.remove(expiredConnection)
                            evictedConnection = expiredConnection!!
                            // A wait of 0 makes the loop scan again right after closing, so
                            // surplus connections are evicted one per pass.
                            0L
                        } else if (idleConnectionCount > 0) {
                            // A connection will be ready to evict soon.
                            pool.keepAliveDurationNs - longestIdleDurationNs
                        } else if (inUseConnectionCount > 0) {
                            // All connections are in use. It'll be at least the keep alive duration 'til we run again.
                            pool.keepAliveDurationNs
                        } else {
                            // No connections, idle or in use.
                            pool.cleanupRunning = false
                            -1L
                        }
                    }

                    // -1 means the pool had no connections. cleanupRunning was already cleared
                    // under the lock, so a later caller can start a new cleanup run.
                    if (waitNanos == -1L) {
                        return
                    }

                    // The socket is closed after the monitor is released, so a slow socket
                    // shutdown does not block other threads that lock the pool.
                    evictedConnection?.let {
                        IoUtil.closeQuietly(it.socket())
                    }

                    try {
                        // The wait is split into milliseconds plus leftover nanoseconds for
                        // Object.wait. For example, 2,500,000 ns gives millis 2 and nanos 500,000.
                        val millis = waitNanos / 1000000L
                        // Object.wait requires holding the pool's monitor. A notify on the pool
                        // ends the wait early and leads to a new scan.
                        synchronized(pool) {
                            val nanos = (waitNanos - 1000000L * millis).toInt()
                            // A zero wait is skipped, because wait(0, 0) would block until
                            // notified instead of returning at once.
                            if (millis > 0L || nanos > 0) {
                                (pool as java.lang.Object).wait(millis, nanos)
                            }
                        }
                    } catch (e: InterruptedException) {
                        // On interrupt every connection is evicted and the loop goes on. It still
                        // ends only through the empty-pool case.
                        pool.evictAll()
                    }
                }
            }

            1 -> {
                val session = target as Http2Session
                // While sendPing runs, the thread carries a name built from the session's
                // connection name. The finally block restores the previous name even if sendPing
                // throws.
                val pingName = "OkHttp ${session.connectionName} ping"
                Thread.currentThread().run {
                    val oldName = name
                    name = pingName
                    try {
                        session.sendPing(0, 0, false)
                    } finally {
                        name = oldName
                    }
                }
            }

            // Asks for the seek bar to be measured and laid out again on the next layout pass.
            2 -> {
                (target as IndicatorSeekBar).requestLayout()
            }

            // TitleBar is registered as its own layout-change listener, so it must implement
            // View.OnLayoutChangeListener.
            3 -> {
                (target as TitleBar).let { it.addOnLayoutChangeListener(it) }
            }

            4 -> {
                (target as DiscreteScrollView).notifyCurrentItemChanged()
            }

            5 -> {
                (target as KsAdLoader).release()
            }

            6 -> {
                (target as KsAdWrapper).release()
            }

            7 -> {
                (target as KsNativeLoader).run {
                    // Kinds 7 to 10 share one pattern: detach the ad's listener first, then drop
                    // the reference. The ad no longer calls back into the loader, and a later run
                    // finds null and does nothing.
                    nativeAd?.let {
                        it.setVideoPlayListener(null)
                        nativeAd = null
                    }
                }
            }

            8 -> {
                (target as KsFullVideoLoader).run {
                    // Only this kind logs its cleanup.
                    MediationApiLog.i("TMe","ks_KsFullVideoLoader onDestroy")
                    fullScreenVideoAd?.let {
                        it.setFullScreenVideoAdInteractionListener(null)
                        fullScreenVideoAd = null
                    }
                }
            }

            9 -> {
                (target as KsInterstitialLoader).run {
                    interstitialAd?.let {
                        it.setAdInteractionListener(null)
                        interstitialAd = null
                    }
                }
            }

            10 -> {
                (target as KsRewardVideoLoader).run {
                    rewardVideoAd?.let {
                        it.setRewardAdInteractionListener(null)
                        rewardVideoAd = null
                    }
                }
            }

            11 -> {
                (target as IdentifierStats).run {
                    // Sums all twelve counters for the three identifier types. Both also blocks
                    // belong to this if, so when every counter is zero nothing is written and
                    // nothing is reset.
                    if (IdentifierStats.oaidRequestCount + IdentifierStats.oaidSuccessCount + IdentifierStats.oaidFailCount + IdentifierStats.oaidErrorCount
                        + (IdentifierStats.vaidRequestCount + IdentifierStats.vaidSuccessCount + IdentifierStats.vaidFailCount + IdentifierStats.vaidErrorCount)
                        + (IdentifierStats.aaidRequestCount + IdentifierStats.aaidSuccessCount + IdentifierStats.aaidFailCount + IdentifierStats.aaidErrorCount) > 0
                    ) ContentValues().also { values ->
                        values.put("oaid", IdentifierStats.formatStats(this, IdentifierStats.oaidRequestCount, IdentifierStats.oaidSuccessCount, IdentifierStats.oaidFailCount, IdentifierStats.oaidErrorCount))
                        // Each of the three columns holds formatStats output built from the four
                        // counters of one identifier type. All three go to a content provider in a
                        // single bulkInsert call.
                        values.put("vaid", IdentifierStats.formatStats(this, IdentifierStats.vaidRequestCount, IdentifierStats.vaidSuccessCount, IdentifierStats.vaidFailCount, IdentifierStats.vaidErrorCount))
                        values.put("aaid", IdentifierStats.formatStats(this, IdentifierStats.aaidRequestCount, IdentifierStats.aaidSuccessCount, IdentifierStats.aaidFailCount, IdentifierStats.aaidErrorCount))
                        val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                        try {
                            uri?.let {
                                // The row count that bulkInsert returns is only logged.
                                val result = IdentifierStats.providerHelper.context.contentResolver.bulkInsert(uri, arrayOf(values))
                                Log.d("VMS_SDK_DB", "insert:$result")
                            }
                        } catch (e: Exception) {
                            // Any exception from the insert is logged and swallowed. The counters
                            // below are reset anyway, so those counts are not kept.
                            Log.e("VMS_SDK_DB", "return insert is error")
                            // 3 写入失败
                        }
                    }.also {
                        // 4 清空保存状态
                        IdentifierStats.aaidRequestCount = 0
                        // The reset runs after the insert attempt whatever its outcome, so the
                        // next report starts from zero.
                        IdentifierStats.aaidSuccessCount = 0
                        IdentifierStats.oaidRequestCount = 0
                        IdentifierStats.oaidSuccessCount = 0
                        IdentifierStats.vaidRequestCount = 0
                        IdentifierStats.vaidSuccessCount = 0
                        IdentifierStats.oaidFailCount = 0
                        IdentifierStats.oaidErrorCount = 0
                        IdentifierStats.vaidFailCount = 0
                        IdentifierStats.vaidErrorCount = 0
                        IdentifierStats.aaidFailCount = 0
                        IdentifierStats.aaidErrorCount = 0
                    }
                }
            }

            12 -> {
                // Any toast already shown is cancelled on the UI thread before the new one is
                // built.
                ThreadUtils.runOnUiThread(ToastCancelTask(1))

                val defaultUtils = ToastUtils.DEFAULT
                // The toast type is chosen in this order. First, a system toast when notifications
                // are enabled and overlay permission is missing. Next, a TYPE_TOAST window below
                // API 25. With overlay permission, TYPE_APPLICATION_OVERLAY from API 26 or
                // TYPE_PHONE before it. Otherwise, a WindowManagerToast built from the defaults
                // with 0. For example, API 24 with notifications disabled gets TYPE_TOAST.
                val toast: AbsToast = if (NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()
                    && !Settings.canDrawOverlays(Utils.getApp())) {
                    SystemToast(defaultUtils)
                } else if (Build.VERSION.SDK_INT < 25) {
                    WindowManagerToast(WindowManager.LayoutParams.TYPE_TOAST)
                } else if (Settings.canDrawOverlays(Utils.getApp())) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        WindowManagerToast(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    } else {
                        WindowManagerToast(WindowManager.LayoutParams.TYPE_PHONE)
                    }
                } else {
                    WindowManagerToast(defaultUtils, 0)
                }
                // Only a weak reference is stored, so the shown toast can be found for cancelling
                // without keeping it from being collected.
                ToastUtils.shownToast = WeakReference<AbsToast>(toast)

                val isDark = "dark".equals(null)
                val message = target as CharSequence
                // There are four icon slots, indexes 0 to 3, each tied to its own view id in the
                // inflated layout.
                val drawables = toast.mToastUtils.icons
                // A styled view is inflated only when a style applies or at least one icon slot
                // holds a drawable. Otherwise view stays null and the plain-text branch below
                // runs.
                val view: View? = if (!isDark && !"light".equals(null)
                    && drawables[0] == null
                    && drawables[1] == null
                    && drawables[2] == null
                    && drawables[3] == null) {
                    null
                } else {
                    (Utils.getApp()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                        .inflate(2131559297, null).also { styledView ->
                            val messageView = styledView.findViewById<TextView>(android.R.id.message)
                            // The background is mutated before it is recoloured, so drawable state
                            // shared with other inflated views is not changed.
                            if ("dark".equals(null)) {
                                (styledView.background.mutate() as GradientDrawable).setColor(Color.parseColor("#BB000000"))
                                messageView.setTextColor(Color.WHITE)
                            }
                            messageView.text = message
                            // Each non-null icon becomes the background of its own view and that
                            // view is made visible. Views for empty slots keep the visibility set
                            // in the layout.
                            if (drawables[0] != null) {
                                val iconView = styledView.findViewById<View>(2131364045)
                                ViewCompat.setBackground(iconView, drawables[0])
                                iconView.visibility = View.VISIBLE
                            }
                            if (drawables[1] != null) {
                                val iconView = styledView.findViewById<View>(2131364047)
                                ViewCompat.setBackground(iconView, drawables[1])
                                iconView.visibility = View.VISIBLE
                            }
                            if (drawables[2] != null) {
                                val iconView = styledView.findViewById<View>(2131364046)
                                ViewCompat.setBackground(iconView, drawables[2])
                                iconView.visibility = View.VISIBLE
                            }
                            if (drawables[3] != null) {
                                val iconView = styledView.findViewById<View>(2131364044)
                                ViewCompat.setBackground(iconView, drawables[3])
                                iconView.visibility = View.VISIBLE
                            }
                        }
                }

                if (view != null) {
                    // The custom view replaces the toast's content, and prepare runs only after
                    // the view is set.
                    toast.mToastView = view
                    toast.mToast.setView(view)
                    toast.prepare()
                } else {
                    // 如果没有额外样式，则使用纯文本 Toast
                    toast.mToastView = toast.mToast.view
                    // The toast's own view is reused only if it exists and contains
                    // android.R.id.message. Otherwise the same layout is inflated and installed,
                    // and the message is then looked up in it.
                    if (toast.mToastView == null
                        || toast.mToastView.findViewById<View>(android.R.id.message) == null
                    ) {
                        toast.mToastView = (Utils.getApp()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                            .inflate(2131559297, null)
                        toast.mToast.setView(toast.mToastView)
                    }
                    val messageView = toast.mToastView.findViewById<TextView>(android.R.id.message)
                    messageView.text = message
                    toast.prepare()
                }
                // show runs on the calling thread. Only the earlier cancel is switched to the UI
                // thread.
                toast.show()
            }

            // Kinds 13 and 14 both cancel a window-manager toast.
            13 -> {
                (target as WindowManagerToast).cancel()
            }

            14 -> {
                (target as WindowManagerToast).cancel()
            }

            15 -> {
                (target as SmartRefreshLayout).run {
                    when(val loadMore = mLoadMoreListener) {
                        // Without a load-more listener, a ToggleTask is posted to run after 2000
                        // ms. With a listener, loading starts at once on this thread.
                        null -> ToggleTask(0, this, false).also { mHandler.postDelayed(it, 2000) }
                        else -> loadMore.onLoadMore()
                    }
                }
            }

            16 -> {
                // The seek bar and the time label both come from the player's current position.
                // getMmss formats it, and progressFromTime turns that text into seek bar progress.
                target as FormatActivity
                (target.mDataBinding as ActivityFormatBinding).seekBar.setProgress(FormatActivity.progressFromTime(target, TimeUtil.getMmss((target.mDataBinding as ActivityFormatBinding).playerView.currentPosition.toLong())))
                (target.mDataBinding as ActivityFormatBinding).tvPlayTime.text = "${TimeUtil.getMmss((target.mDataBinding as ActivityFormatBinding).playerView.currentPosition.toLong())}"
                // Reposting itself every 500 ms keeps the display updating until the play
                // handler's callbacks are removed.
                FormatActivity.getPlayHandler(target).postDelayed(this, 500L)
            }

            17 -> {
                target as PlayActivity
                // The position is read once, so label and seek bar show the same instant. Progress
                // is the integer parsed from that position formatted with the pattern in a string
                // resource. That pattern must produce only digits, or toInt throws
                // NumberFormatException.
                val position = (target.mDataBinding as ActivityPlayBinding).playerView.currentPosition
                (target.mDataBinding as ActivityPlayBinding).tvPlayTime.text = TimeUtil.getMmss(position.toLong())
                (target.mDataBinding as ActivityPlayBinding).seekBar.setProgress(
                    TimeUtils.getSafeDateFormat(target.getString(2131886861)).format(Date(position.toLong())).toInt())
                // This is the same 500 ms self-repost as kind 16.
                PlayActivity.getPlayHandler(target).postDelayed(this, 500L)
            }

            18 -> {
                // Mirrors kind 16 for RecordFinishActivity's binding and its play handler.
                target as RecordFinishActivity
                (target.mDataBinding as ActivityRecordFinishBinding).seekBar.setProgress(RecordFinishActivity.progressFromTime(target, TimeUtil.getMmss((target.mDataBinding as ActivityRecordFinishBinding).playerView.currentPosition.toLong())))
                (target.mDataBinding as ActivityRecordFinishBinding).tvPlayTime.text = "${TimeUtil.getMmss((target.mDataBinding as ActivityRecordFinishBinding).playerView.currentPosition.toLong())}"
                RecordFinishActivity.getPlayHandler(target).postDelayed(this, 500L)
            }

            19 -> {
                target as RecordPlayActivity
                // Adds one second per tick. For example, 59 becomes 60, and the label is formatted
                // from 60,000 ms.
                RecordPlayActivity.setRecordSeconds(target, RecordPlayActivity.getRecordSeconds(target) + 1)
                target.mDataBinding.tvRecordTime.text = TimeUtil.getHHmmss(RecordPlayActivity.getRecordSeconds(target) * 1000L)
                // Posts the activity's stored timer task, not this runnable, one second later.
                RecordPlayActivity.getTimerHandler(target).postDelayed(RecordPlayActivity.getTimerTask(target), 1000L)
            }

            // The win notification gets cpm converted with toInt. If cpm is a Double this
            // truncates, so 12.9 becomes 12.
            20 -> {
                (target as BidAdapter).run { ad.sendWinNotification(cpm.toInt()) }
            }

            21 -> {
                target as CameraActivity
                // The counter is in seconds and is shown as getMmss of seconds times 1000. The
                // next tick is the activity's own update task, posted one second later.
                target.mRecordTime++
                target.mDataBinding.tvRecordTime.text = TimeUtil.getMmss(target.mRecordTime * 1000L)
                target.mHandler.postDelayed(target.mUpdateRecordTimeTask, 1000L)
            }

            22 -> {
                val task = target as DownloadTask
                // These start at 0 and -1, so the final onProgress in finally still has values if
                // reading the sink size, seeking or getting the length fails.
                var bytesSent = 0L
                var totalBytes = -1L
                try {
                    // The copy resumes from what the sink already holds. For example, with 16,384
                    // bytes written and a 20,000 byte source, it seeks to 16,384 and then reads
                    // the remaining 3,616 bytes.
                    bytesSent = task.sink.size()
                    task.source.seek(bytesSent)
                    totalBytes = task.source.length()
                    val buffer = ByteArray(8192)
                    while (true) {
                        val count = task.source.read(buffer)
                        if (count == -1) {
                            break
                        }
                        // The cancel check and the write share task.lock, so a cancel made under
                        // the same lock cannot slip in between them. Returning here skips finish
                        // and the 100 percent notice but still runs finally.
                        synchronized(task.lock) {
                            // Stop copying once the task is cancelled or the thread interrupted.
                            if (Thread.currentThread().isInterrupted || task.cancelled) {
                                return
                            }
                            task.sink.write(buffer, count)
                        }
                        bytesSent += count.toLong()
                        // Progress is reported after every chunk, outside the lock.
                        task.onProgress(bytesSent, totalBytes)
                    }
                    // The sink is finished only if the task was not cancelled or interrupted and
                    // its size equals the source length. A shorter sink is left unfinished.
                    synchronized(task.lock) {
                        if (!Thread.currentThread().isInterrupted && !task.cancelled
                            && task.sink.size() == task.source.length()) {
                            task.sink.finish()
                        }
                    }
                    // Progress is set to 100 whenever the read loop reached end of stream, even if
                    // finish was skipped above.
                    task.progress = 100
                    task.notifyProgress(task.progress)
                } catch (e: Throwable) {
                    // Any Throwable, including Errors, is counted in errorCount and passed to
                    // handleError instead of propagating.
                    task.errorCount.incrementAndGet()
                    DownloadTask.handleError(e)
                } finally {
                    // Streams are closed on every path, and a last progress report goes out with
                    // the final counts.
                    task.closeStreams()
                    task.onProgress(bytesSent, totalBytes)
                }
            }

            // Closes the selection screen's loading dialog.
            23 -> {
                (target as BaseSelectActivity).dismissLoadingDialog()
            }

            else -> {
                (target as DeferredTask).perform()
            }
        }
    }

    /**
     * Shortcut for the toast job: the message becomes target and kind is 12.
     */
    constructor(message: CharSequence) : this(message, 12)
}
