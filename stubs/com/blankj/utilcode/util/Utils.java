// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class Utils {
    /** The running Application. */
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
