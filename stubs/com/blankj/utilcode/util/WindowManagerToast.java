// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;
import app.tasks.TaskRunnable;

/** A toast shown as a window of its own type; TaskRunnable(this, 13) removes it after the toast's duration. */
public final class WindowManagerToast extends AbsToast {
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private WindowManager windowManager;

    public WindowManagerToast(int type) {
        this(ToastUtils.DEFAULT, type);
    }

    public WindowManagerToast(ToastUtils maker, int type) {
        super(maker);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public void show() {
        windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(mToastView, params);
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 13),
                mToast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
    }

    /** Removes the window, if it is shown. */
    @Override
    public void cancel() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(mToastView);
            windowManager = null;
        }
    }
}
