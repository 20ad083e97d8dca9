package com.landicorp.pbocengine.util;

import java.io.UnsupportedEncodingException;

public class ByteUtil {
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] toBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes("GBK");
    }

    public static byte[] toAsciiBytes(String text) {
        try {
            return text.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
