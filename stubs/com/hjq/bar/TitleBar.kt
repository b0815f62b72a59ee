// Stub: small working replacement for the TitleBar library, which no registry serves: only its layout-listener re-arming.
package com.hjq.bar

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.tasks.TaskRunnable

/** On a layout change it stops listening, and TaskRunnable(this, 3) listens again once the change is handled. */
class TitleBar(context: Context) : FrameLayout(context), View.OnLayoutChangeListener {
    init {
        addOnLayoutChangeListener(this)
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        removeOnLayoutChangeListener(this)
        post(TaskRunnable(this, 3))
    }
}
