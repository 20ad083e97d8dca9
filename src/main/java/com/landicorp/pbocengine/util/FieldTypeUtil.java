package com.landicorp.pbocengine.util;

public class FieldTypeUtil {
    /** pads text with c up to length, on the left or the right */
    public static String pad(String text, boolean left, char c, int length) {
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        while (sb.length() < length) {
            if (left) {
                sb.insert(0, c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
