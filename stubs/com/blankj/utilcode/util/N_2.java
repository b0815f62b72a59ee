// Stub: small working replacement for an obfuscated class of the utilcode library, which no registry serves under this name.
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class N_2 {
    public static SimpleDateFormat b(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
