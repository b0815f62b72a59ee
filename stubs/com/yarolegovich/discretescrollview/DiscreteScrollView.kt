// Stub: small working replacement for the DiscreteScrollView library, which no registry serves: current item and its listeners only.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.view.View
import app.tasks.TaskRunnable

class DiscreteScrollView(context: Context) : View(context) {
    var currentItem = 0
        private set
    private val listeners = mutableListOf<(Int) -> Unit>()

    fun addOnItemChangedListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    /** Moves to [position]; TaskRunnable(this, 4) then tells the listeners. */
    fun scrollToPosition(position: Int) {
        currentItem = position
        post(TaskRunnable(this, 4))
    }

    /** Tells the listeners the current item. */
    fun notifyCurrentItemChanged() = listeners.forEach { it(currentItem) }
}
