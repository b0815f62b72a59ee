// Stub: stand-in for the ad mediation SDK's log helper: logs through android.util.Log.
package com.bytedance.msdk.adapter.ks.base.utils

import android.util.Log

object MediationApiLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
