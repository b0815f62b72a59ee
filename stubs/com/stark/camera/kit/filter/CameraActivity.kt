// Stub: plain stand-in for the camera kit's camera screen. No camera device: only its recording timer runs.
package com.stark.camera.kit.filter

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import app.tasks.TaskRunnable
import com.stark.camera.kit.databinding.ActivityCkCameraBinding

class CameraActivity : Activity() {
    lateinit var mDataBinding: ActivityCkCameraBinding
    var mRecordTime = 0
    val mHandler = Handler(Looper.getMainLooper())
    val mUpdateRecordTimeTask = TaskRunnable(this, 21)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = ActivityCkCameraBinding(TextView(this))
        setContentView(mDataBinding.root)
        mHandler.postDelayed(mUpdateRecordTimeTask, 1000L)
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mUpdateRecordTimeTask)
        super.onDestroy()
    }
}
