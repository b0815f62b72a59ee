// Stub: small working replacement for part of the utilcode library, with the members this app calls.
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
