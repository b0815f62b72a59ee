package flc.ast.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import app.tasks.TaskRunnable
import flc.ast.databinding.ActivityFormatBinding
import flc.ast.databinding.ActivityPlayBinding
import flc.ast.databinding.ActivityRecordFinishBinding
import flc.ast.databinding.PlayerBinding
import com.blankj.utilcode.util.TimeUtils
import java.util.Date
import stark.common.basic.utils.TimeUtil

/**
 * A screen that plays the media file at its Intent's [EXTRA_PATH]; once playback starts,
 * TaskRunnable(this, kind) shows the progress every 500 ms until the screen is destroyed.
 */
abstract class PlayerActivity(private val kind: Int, private val bind: (LayoutInflater) -> PlayerBinding) : Activity() {
    lateinit var mDataBinding: PlayerBinding
    val playHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = bind(layoutInflater)
        setContentView(mDataBinding.root)
        mDataBinding.playerView.run {
            setOnPreparedListener {
                mDataBinding.seekBar.max = progressFromDuration(duration)
                start()
                playHandler.post(TaskRunnable(this@PlayerActivity, kind))
            }
            setVideoPath(intent.getStringExtra(EXTRA_PATH))
        }
    }

    /** The seek bar's position for [ms] into the media: whole seconds. */
    open fun progressFromDuration(ms: Int) = progressFromTime(TimeUtil.getMmss(ms.toLong()))

    /** Whole seconds of an "mm:ss" time. */
    fun progressFromTime(time: String) = time.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    override fun onDestroy() {
        playHandler.removeCallbacksAndMessages(null)
        mDataBinding.playerView.stopPlayback()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PATH = "path"
    }
}

class FormatActivity : PlayerActivity(16, ActivityFormatBinding::inflate) {
    companion object {
        fun getPlayHandler(activity: FormatActivity) = activity.playHandler

        fun progressFromTime(activity: FormatActivity, time: String) = activity.progressFromTime(time)
    }
}

class PlayActivity : PlayerActivity(17, ActivityPlayBinding::inflate) {
    /** The same date pattern that TaskRunnable applies to the position, so the bar moves forward. */
    override fun progressFromDuration(ms: Int) = TimeUtils.getSafeDateFormat(getString(2131886861)).format(Date(ms.toLong())).toInt()

    companion object {
        fun getPlayHandler(activity: PlayActivity) = activity.playHandler
    }
}

class RecordFinishActivity : PlayerActivity(18, ActivityRecordFinishBinding::inflate) {
    companion object {
        fun getPlayHandler(activity: RecordFinishActivity) = activity.playHandler

        fun progressFromTime(activity: RecordFinishActivity, time: String) = activity.progressFromTime(time)
    }
}
