// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

import android.graphics.drawable.Drawable;
import java.lang.ref.WeakReference;

/** The toast maker. */
public final class ToastUtils {
    /** The default maker. */
    public static final ToastUtils DEFAULT = new ToastUtils();
    /** The toast shown now. */
    public static WeakReference<AbsToast> shownToast;
    /** The four icons, 0 to 3; null when unset. */
    public final Drawable[] icons = new Drawable[4];
}
