// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

public final class L_2 {
    /** Runs [r] on the main thread: now when already on it. */
    public static void a(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
