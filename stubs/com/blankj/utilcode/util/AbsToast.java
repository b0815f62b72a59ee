// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

import android.view.View;
import android.widget.Toast;

/** The toast base: [mToast] the system toast, [mToastUtils] its maker, [mToastView] its view. */
public abstract class AbsToast {
    public final Toast mToast = new Toast(Utils.getApp());
    public final ToastUtils mToastUtils;
    public View mToastView;

    AbsToast(ToastUtils maker) {
        mToastUtils = maker;
    }

    /** Cancels the toast. */
    public void cancel() {
        mToast.cancel();
    }

    /** Sets up the toast once its view is in place. */
    public void prepare() {
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    /** Shows the toast. */
    public abstract void show();
}
