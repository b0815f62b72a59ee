// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

/** A toast shown through the system Toast. */
public final class S_2 extends O_2 {
    public S_2(T_2 maker) {
        super(maker);
    }

    @Override
    public void d() {
        a.show();
    }
}
