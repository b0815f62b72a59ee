// Stub: small working replacement for the SmartRefreshLayout library, which no registry serves: load-more only.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.tasks.TaskRunnable

class SmartRefreshLayout(context: Context) : FrameLayout(context) {
    /** The load-more listener. */
    var mLoadMoreListener: OnLoadMoreListener? = null
    val mHandler = Handler(Looper.getMainLooper())
    var loading = false

    /** Starts a load-more, run by TaskRunnable(this, 15), unless one is under way. */
    fun autoLoadMore(): Boolean {
        if (loading) return false
        loading = true
        mHandler.post(TaskRunnable(this, 15))
        return true
    }

    fun interface OnLoadMoreListener {
        fun onLoadMore()
    }
}
