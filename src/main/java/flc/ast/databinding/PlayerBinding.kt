/*
 * Wraps an inflated layout and finds its views by id once, when constructed. The three player
 * bindings differ only in the layout their inflate reads. PlayerActivity can therefore take any of
 * their inflate functions and reach seekBar, playerView and tvPlayTime through the base type.
 * ActivityRecordPlayBinding holds only tvRecordTime.
 */
package flc.ast.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import flc.ast.R

/** The views of a player screen's layout, bound the way the data-binding compiler would bind them. */
open class PlayerBinding(val root: View) {
    /**
     * findViewById returns a platform type, so a layout that lacks one of these ids fails here
     * with a NullPointerException, not at first use.
     */
    val seekBar: SeekBar = root.findViewById(R.id.seekBar)
    val playerView: VideoView = root.findViewById(R.id.playerView)
    val tvPlayTime: TextView = root.findViewById(R.id.tvPlayTime)
}

class ActivityFormatBinding(root: View) : PlayerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityFormatBinding(inflater.inflate(R.layout.activity_format, null))
    }
}

class ActivityPlayBinding(root: View) : PlayerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPlayBinding(inflater.inflate(R.layout.activity_play, null))
    }
}

class ActivityRecordFinishBinding(root: View) : PlayerBinding(root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityRecordFinishBinding(inflater.inflate(R.layout.activity_record_finish, null))
    }
}

class ActivityRecordPlayBinding(val root: View) {
    val tvRecordTime: TextView = root.findViewById(R.id.tvRecordTime)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityRecordPlayBinding(inflater.inflate(R.layout.activity_record_play, null))
    }
}
