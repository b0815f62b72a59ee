// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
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
public final class Q_2 extends O_2 {
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private WindowManager windowManager;

    public Q_2(int type) {
        this(T_2.b, type);
    }

    public Q_2(T_2 maker, int type) {
        super(maker);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    @Override
    public void d() {
        windowManager = (WindowManager) h_2.o().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(c, params);
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(this, 13),
                a.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
    }

    /** Removes the window, if it is shown. */
    @Override
    public void a() {
        if (windowManager != null) {
            windowManager.removeViewImmediate(c);
            windowManager = null;
        }
    }
}
