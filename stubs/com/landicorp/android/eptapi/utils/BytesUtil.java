package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API BytesUtil (Landi A8 terminal SDK): hex text to bytes and back
 * (obfuscated names as the callers use them: a(String) parses, a(byte[]) formats upper-case hex,
 * a(bytes, offset, length) slices, b(bcd) reads BCD digits as a number).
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

    public static byte[] a(byte[] bytes, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, offset, part, 0, length);
        return part;
    }

    /** BCD digits as a number. */
    public static int b(byte[] bcd) {
        return bcd == null ? 0 : Integer.parseInt(a(bcd));
    }
}
