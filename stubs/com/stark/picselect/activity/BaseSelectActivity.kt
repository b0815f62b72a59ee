// Stub: stand-in for the picture picker's base screen: a loading dialog while it loads, and nothing to pick.
package com.stark.picselect.activity

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import app.tasks.TaskRunnable

open class BaseSelectActivity : Activity() {
    var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog = Dialog(this).apply { show() }
        // Nothing is loaded here: loading ends on the next pass of the main looper.
        window.decorView.post(TaskRunnable(this, 23))
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }
}
