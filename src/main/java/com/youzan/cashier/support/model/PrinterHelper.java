/*
 * Width and position arithmetic for text receipts, counted in columns where an ASCII character
 * takes one column and any other character two. Paper types map to base column counts, a scale of
 * 0 to 3 shrinks or widens those counts, and getColumnStart places a column on the line from its
 * alignment.
 */
package com.youzan.cashier.support.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.support.core.IPrinter;

public class PrinterHelper {

    /**
     * Base 26 becomes 52 at scale 2, 78 at scale 3 and 13 at scale 0; case 0 falls into default,
     * which only breaks, and any other scale keeps 26.
     */
    public static int getCharWidth(int scale) {
        int charLen = 26;
        switch (scale) {
            case 2:
                charLen *= 2f;
                break;
            case 3:
                charLen *= 3f;
                break;
            case 0:
                charLen /= 2f;
            default:
                break;
        }
        return charLen;
    }

    /**
     * With plus true the width is divided by the scale, so fewer columns fit when text is
     * enlarged; with plus false it is multiplied. Scale 0 works the other way: 32 with plus true
     * becomes 48. Results are truncated and raised to at least 1, but an input of 0 returns 0
     * unchanged.
     */
    public static int scaleWidth(int width, int scale, boolean plus) {
        if (width == 0) return width;
        switch (scale) {
            case 2:
                width = (int) (plus ? width / 2f : width * 2.f);
                break;
            case 3:
                width = (int) (plus ? width / 3f : width * 3.f);
                break;
            case 0:
                width = (int) (plus ? width * 3.f / 2.f : width * 2.f / 3f);
                break;
            default:
                break;
        }
        if (width < 1) {
            width = 1;
        }
        return width;
    }

    /**
     * @param plus byte-based or char-based
     */
    public static int getPaperWidth(@NonNull IPrinter.PagerType type, int scale, boolean plus) {
        int width = 0;
        switch (type) {
            case PAGER_WIDTH_48:
                width = 26;
                break;
            case PAGER_WIDTH_58:
                width = 32;
                break;
            case PAGER_WIDTH_80:
                width = 48;
                break;
            // Unknown paper types give 0, which stays 0 after scaling.
            default:
                break;
        }
        // A negative scale skips scaling and returns the base count.
        return scale >= 0 ? scaleWidth(width, scale, plus) : width;
    }

    /**
     * Truncates, so 23 pixels give 1 row.
     */
    public static int toRows(int pixel) {
        return (int) (pixel / 12f);
    }

    /**
     * Each column is 12 pixels, so 32 columns give 384.
     */
    public static int toPixels(int charWidth) {
        float f = 1.5f;
        return (int) (charWidth * 8 * f);
    }

    public static int getColumnStart(ColumnItem item, int columnWidth, int pageWidth) {
        ColumnItem.ColumnFormat format = item.getFormat();
        int start;
        // alignment 0: left, 1: center, 2: right
        if (format.getAlignment() == 0) {
            start = format.getOffset();
        } else if (format.getAlignment() == 1) {
            // Centres the column in the space right of the offset: page 32, offset 0, column 10
            // gives (32 - 0 - 10) / 2 + 0 = 11. The right-aligned branch ignores the offset.
            start = (pageWidth - format.getOffset() - columnWidth) / 2 + format.getOffset();
        } else if (format.getAlignment() == 2) {
            start = pageWidth - columnWidth;
        } else {
            start = 0;
        }
        return start;
    }

    /**
     * china char length 2x width
     *
     * @return byte-based width
     */
    public static int getDisplayWidth(@NonNull String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Counts UTF-16 units, so a character outside the basic plane, stored as two
            // surrogates, counts as 4.
            width += c < 128 ? 1 : 2;
        }
        return width;
    }

    /**
     * @param scale 0, 1, 2, 3
     * @param plus  byte-based or char-based
     */
    public static int getTextWidth(@NonNull String text, int scale, boolean plus) {
        return scaleWidth(getDisplayWidth(text), scale, plus);
    }

    /**
     * Scale 0 keeps 30 here, unlike getCharWidth, which halves its base at scale 0.
     */
    public static int getDotWidth(int scale) {
        int dotWidth = 30;
        switch (scale) {
            case 2:
                dotWidth *= 2;
                break;
            case 3:
                dotWidth *= 3;
                break;
            default:
                break;
        }
        return dotWidth;
    }
}
