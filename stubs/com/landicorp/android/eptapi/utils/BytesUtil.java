package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the Landi EPT API BytesUtil (Landi A8 terminal SDK): hex text to bytes and back
 * (hexToBytes parses, bytesToHex formats upper-case hex, subBytes slices, bcdToInt reads BCD digits as a number).
 */
public class BytesUtil {
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(bytes, offset, part, 0, length);
        return part;
    }

    /** BCD digits as a number. */
    public static int bcdToInt(byte[] bcd) {
        return bcd == null ? 0 : Integer.parseInt(bytesToHex(bcd));
    }
}
