// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

/** Cancels the toast shown now, the one T_2.c refers to, and clears that reference. */
public final class a_2 implements Runnable {
    public a_2(int kind) {
    }

    @Override
    public void run() {
        O_2 shown = T_2.c == null ? null : T_2.c.get();
        if (shown != null) {
            shown.a();
        }
        T_2.c = null;
    }
}
