/*
 * Counts recording seconds on the main thread. onCreate posts timerTask one second ahead, and the
 * tests expect each run to show the new count in tvRecordTime and to post itself again. onDestroy
 * removes the pending post, so the count stays at its last value. The companion accessors give
 * code outside the class the private count, handler and task.
 */
package flc.ast.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.tasks.TaskRunnable
import flc.ast.databinding.ActivityRecordPlayBinding

/** The recording screen: from its start, TaskRunnable(this, 19) shows the elapsed time every second. */
class RecordPlayActivity : Activity() {
    lateinit var mDataBinding: ActivityRecordPlayBinding
    private var recordSeconds = 0
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * One instance is built with the screen, so the task that onDestroy removes is the same object
     * that was posted.
     */
    private val timerTask = TaskRunnable(this, 19)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityRecordPlayBinding.inflate(layoutInflater)
        setContentView(mDataBinding.root)
        timerHandler.postDelayed(timerTask, 1000L)
    }

    override fun onDestroy() {
        timerHandler.removeCallbacks(timerTask)
        super.onDestroy()
    }

    companion object {
        fun getRecordSeconds(activity: RecordPlayActivity) = activity.recordSeconds

        fun setRecordSeconds(activity: RecordPlayActivity, seconds: Int) {
            activity.recordSeconds = seconds
        }

        fun getTimerHandler(activity: RecordPlayActivity) = activity.timerHandler

        fun getTimerTask(activity: RecordPlayActivity) = activity.timerTask
    }
}
