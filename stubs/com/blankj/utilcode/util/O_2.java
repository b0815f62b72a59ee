// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

import android.view.View;
import android.widget.Toast;

/** The toast base: [a] the system toast, [b] its maker, [c] its view. */
public abstract class O_2 {
    public final Toast a = new Toast(h_2.o());
    public final T_2 b;
    public View c;

    O_2(T_2 maker) {
        b = maker;
    }

    /** Cancels the toast. */
    public void a() {
        a.cancel();
    }

    /** Sets up the toast once its view is in place. */
    public void c() {
        a.setDuration(Toast.LENGTH_SHORT);
    }

    /** Shows the toast. */
    public abstract void d();
}
