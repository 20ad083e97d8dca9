/*
 * Computes the MD5 digest of a string and writes it as 32 lowercase hex characters. The text is
 * encoded with the named charset, or with the platform default when the charset is null or empty.
 */
package com.britetra.huiyuanbao.pay.Bean;

import java.security.MessageDigest;

public class MD5 {
    private static final String[] STRDIGITS = {"0", "1",
            "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
            "f"};

    /**
     * Java bytes are signed, so adding 256 maps -1 to 255; d1 and d2 are the high and low four
     * bits, which gives "ff" for that byte.
     */
    private static String byteToHex(byte b) {
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return STRDIGITS[d1] + STRDIGITS[d2];
    }

    public static String md5(String origin, String charSet) {

        String resultString = null;
        // If hashing throws, for example on an unknown charset name, the trace is printed and the
        // input text is returned unchanged; a null input returns null.
        try {
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charSet == null || "".equals(charSet)) {
                resultString = bytesToHex(md.digest(resultString.getBytes()));
            } else {
                resultString = bytesToHex(md.digest(resultString
                        .getBytes(charSet)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sBuffer.append(byteToHex(bytes[i]));
        }
        return sBuffer.toString();
    }
}
