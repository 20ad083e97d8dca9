package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API StringUtil (Landi A8 terminal SDK): a(bytes) reads BCD/ASCII digits as
 * text, b(bytes) formats bytes as hex text.
 */
public class StringUtil {
    public static String a(byte[] bytes) {
        String hex = BytesUtil.bytesToHex(bytes);
        boolean digits = hex.matches("[0-9]*");
        return digits ? hex : new String(bytes);
    }

    public static String b(byte[] bytes) {
        return BytesUtil.bytesToHex(bytes);
    }
}
