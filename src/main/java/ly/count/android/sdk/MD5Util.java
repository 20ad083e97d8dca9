package ly.count.android.sdk;

import java.security.MessageDigest;

/**
 * Utility method for generating MD5 hashes in hex format.
 */
public final class MD5Util {

    /**
     * Return the lowercase hex MD5 hash of a string, or null if it cannot be computed.
     */
    public static String md5Hex(final String string) {
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            final byte data[] = string.getBytes();
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            final byte messageDigest[] = digest.digest();

            // Two hex characters per byte, high nibble first
            final char[] hexChars = new char[messageDigest.length * 2];
            int index = 0;
            for (final byte aMessageDigest : messageDigest) {
                // The byte is sign-extended before the shift, and the mask keeps only the high
                // nibble. For example, byte 0xAB (-85) gives indices 10 and 11, which is "ab". A
                // 16-byte MD5 digest always yields 32 characters.
                hexChars[index++] = hexDigits[aMessageDigest >> 4 & 0xf];
                hexChars[index++] = hexDigits[aMessageDigest & 0xf];
            }
            return new String(hexChars);
        } catch (final Exception e) {
            return null;
        }
    }

}
