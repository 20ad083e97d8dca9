package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API StringUtil (Landi A8 terminal SDK): bcdOrAsciiToString reads BCD/ASCII
 * digits as text, bytesToHex formats bytes as hex text.
 */
public class StringUtil {
    public static String bcdOrAsciiToString(byte[] bytes) {
        String hex = BytesUtil.bytesToHex(bytes);
        boolean digits = hex.matches("[0-9]*");
        return digits ? hex : new String(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return BytesUtil.bytesToHex(bytes);
    }
}
