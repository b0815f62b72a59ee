// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

/** A toast shown through the system Toast. */
public final class SystemToast extends AbsToast {
    public SystemToast(ToastUtils maker) {
        super(maker);
    }

    @Override
    public void show() {
        mToast.show();
    }
}
