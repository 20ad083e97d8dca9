/*
 * Hex-encodes the MD5 of a string's platform-default bytes, or returns an empty string if MD5 is
 * unavailable.
 */
package com.youzan.mobile.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String digest2(String input) {
        String digestInfo = "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuilder buffer = new StringBuilder();
            for (byte aDigest : digest) {
                // OR with 256 sets bit 8, so 0x05 becomes "105" and substring(1, 3) keeps "05".
                buffer.append(Integer.toHexString((aDigest & 255) | 256).substring(1, 3));
            }
            digestInfo = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return digestInfo;
    }
}
