// Stub: stand-in for the camera kit's screen binding; it holds only the record-time view.
package com.stark.camera.kit.databinding

import android.widget.TextView

class ActivityCkCameraBinding(val tvRecordTime: TextView) {
    val root get() = tvRecordTime
}
