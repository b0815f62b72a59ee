// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class h_2 {
    /** The running Application. */
    public static Application o() {
        return ActivityThread.currentApplication();
    }
}
