/*
 * Splits track data at its field separator to get the PAN, expiry digits and service code, and
 * left-pads card serial numbers and months. Each parser returns "" when no separator exists or the
 * data is too short.
 */
package com.landicorp.pbocengine.reader;

public final class TrackUtil {
    private TrackUtil() {
    }

    public static boolean isValidTrack(String trackData) {
        return indexOfSeparator(trackData) != -1;
    }

    /**
     * Takes everything before the separator, so "1234=5678901" gives "1234".
     */
    public static String getPan(String trackData) {
        int index = indexOfSeparator(trackData);
        if (index == -1) {
            return "";
        } else {
            return trackData.substring(0, index);
        }
    }

    public static String getServiceCode(String trackData) {
        int index = indexOfSeparator(trackData);
        if (index == -1) {
            return "";
        } else {
            // The service code starts five characters after the separator, past the four expiry
            // digits. In "1234=5678901" the separator is at 4, so start 9 gives "901".
            int start = index + 5;
            if (start + 3 > trackData.length()) {
                return "";
            } else {
                return trackData.substring(start, start + 3);
            }
        }
    }

    public static String getExpiryDate(String trackData) {
        // A missing separator gives -1 + 1 = 0, which the check below treats as no expiry. In
        // "1234=5678901" start is 5 and the result is "5678".
        int start = indexOfSeparator(trackData) + 1;
        if (start == 0 || start + 4 > trackData.length()) {
            return "";
        } else {
            return trackData.substring(start, start + 4);
        }
    }

    // card sequence number (tag 5F34) as three digits
    public static String formatCardSn(String cardSn) {
        if (cardSn == null || cardSn.isEmpty()) {
            return cardSn;
        }
        // Left-pads with zeros to at least three characters, so "1" becomes "001", and longer
        // values come back unchanged.
        StringBuilder sb = new StringBuilder(cardSn);
        while (sb.length() < 3) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    public static String padMonth(String month) {
        // Only a one-character value is padded, so "7" becomes "07"; null and longer values pass
        // through.
        if (month != null && month.length() == 1) {
            return "0" + month;
        }
        return month;
    }

    // position of the field separator ('=' or 'D'), or -1 if there is none
    private static int indexOfSeparator(String trackData) {
        int index;
        if (trackData == null || trackData.isEmpty()) {
            index = -1;
        } else {
            index = trackData.indexOf('=');
            if (index < 0) {
                // 'D' is looked for only when there is no '=', and its first occurrence wins.
                index = trackData.indexOf('D');
            }
        }
        return index;
    }
}
