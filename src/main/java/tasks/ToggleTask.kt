package tasks

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Sets a flag of [target] to [value]; kind 0 is a SmartRefreshLayout's loading flag. */
class ToggleTask(val kind: Int, val target: Any, val value: Boolean) : Runnable {
    override fun run() {
        if (kind == 0) (target as SmartRefreshLayout).loading = value
    }
}
