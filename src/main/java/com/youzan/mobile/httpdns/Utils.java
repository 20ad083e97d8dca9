package com.youzan.mobile.httpdns;

final class Utils {

    /**
     * Returns {@code true} if this string is null, empty ("") or blank (sequence of whitespace
     * characters such as {@code " "}, {@code \n}, {@code \t}).
     */
    public static boolean isBlank(String string) {
        // trim() strips every char up to U+0020, so control characters also count as blank.
        return string == null || string.trim().length() < 1;
    }

}
