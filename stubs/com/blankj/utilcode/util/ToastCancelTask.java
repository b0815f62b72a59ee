// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

/** Cancels the toast shown now, the one ToastUtils.shownToast refers to, and clears that reference. */
public final class ToastCancelTask implements Runnable {
    public ToastCancelTask(int kind) {
    }

    @Override
    public void run() {
        AbsToast shown = ToastUtils.shownToast == null ? null : ToastUtils.shownToast.get();
        if (shown != null) {
            shown.cancel();
        }
        ToastUtils.shownToast = null;
    }
}
