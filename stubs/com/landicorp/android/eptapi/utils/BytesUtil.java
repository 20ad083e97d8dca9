package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API BytesUtil (Landi A8 terminal SDK): hex text to bytes and back
 * (obfuscated names as the callers use them: a(String) parses, a(byte[]) formats upper-case hex).
 */
public class BytesUtil {
    public static byte[] a(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String a(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
