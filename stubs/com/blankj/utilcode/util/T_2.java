// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

import android.graphics.drawable.Drawable;
import java.lang.ref.WeakReference;

/** The toast maker. */
public final class T_2 {
    /** The default maker. */
    public static final T_2 b = new T_2();
    /** The toast shown now. */
    public static WeakReference<O_2> c;
    /** The four icons, 0 to 3; null when unset. */
    public final Drawable[] a = new Drawable[4];
}
