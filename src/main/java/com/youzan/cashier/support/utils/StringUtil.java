/*
 * Measures and reshapes text by display width, counting each char below 128 as 1 and every other
 * char as 2. getDisplayWidth measures text and getCharIndexByWidth finds where to cut it;
 * PrintUtil uses both for column layout. truncateWithEllipsis and wrapText shorten or split lines.
 * padRepeat and makeSpaces supply space padding, and maskText replaces part of a string with
 * asterisks.
 */
package com.youzan.cashier.support.utils;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.support.model.PrinterHelper;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Returns how many leading chars fit in width, leaving out a wide char that would cross the
     * limit. With width 3, "a中b" gives 2 and "中中" gives 1; width 0 gives 0.
     */
    public static int getCharIndexByWidth(int width, String text) {
        int j = 0;
        int i = 0;
        for (; i < text.length(); ) {
            char c = text.charAt(i++);
            if (c < 128) {
                ++j;
            } else {
                j += 2;
            }

            if (j > width) {
                return i - 1;
            } else if (j == width) {
                return i;
            }
        }

        return i;
    }

    /**
     * null has width 0.
     */
    public static int getDisplayWidth(String text) {
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); ) {
                char c = text.charAt(i++);

                if (c < 128) {
                    ++count;
                } else {
                    count += 2;
                }
            }
        }

        return count;
    }

    public static String makeSpaces(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 居中文字
     *
     * @param str                文本内容
     * @param numberOfChineseLen 要居中的行的中文长度
     * @return 居中后的文本
     */
    public static String centerText(String str, int numberOfChineseLen) {
        // Prepends (width of n Chinese chars minus the text's width) / 2 spaces and adds none
        // after. centerText("ab", 3) gives (6 - 2) / 2 = 2 spaces before "ab", and text wider than
        // the line comes back unchanged.
        int contentLength = numberOfChineseLen * 2;
        int j = 0;
        for (int i = 0; i < str.length(); ) {
            char c = str.charAt(i++);

            if (c < 128) {
                ++j;
            } else {
                j += 2;
            }
        }
        int paddingLen = (contentLength - j) / 2;

        return padRepeat(str, paddingLen, false);
    }

    /**
     * 文本的多余部分，使用 … 出现
     */
    public static String truncateWithEllipsis(@NonNull String text, int columnWidth, int span) {
        // Copies chars until the scaled width so far exceeds columnWidth minus the scaled width of
        // 2 kept for the ellipsis. The char that crosses that limit is replaced by "…", and text
        // that never crosses it is returned whole.
        StringBuilder builder = new StringBuilder();
        int len = 0;

        for (int i = 0; i < text.length(); ) {
            char c = text.charAt(i++);

            if (c < 128) {
                ++len;
            } else {
                len += 2;
            }

            if (PrinterHelper.scaleWidth(len, span, true) > columnWidth - PrinterHelper.scaleWidth(2, span, true)) {
                builder.append("…");
                break;
            } else {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * isLeft true appends the spaces and false prepends them; a count of 0 or less returns str
     * unchanged.
     */
    public static String padRepeat(String str, int count, boolean isLeft) {
        for (int i = 0; i < count; i++) {
            if (isLeft) {
                str = str + " ";
            } else {
                str = " " + str;
            }
        }

        return str;
    }

    /**
     * 自动换行
     *
     * @param text                文本内容
     * @param oneLineWidthInChars 一行能打的中文字符数量
     * @return 文本换行后的结果
     */
    public static List<String> wrapText(@NonNull String text, int oneLineWidthInChars) {
        // A line holds oneLineWidthInChars * 2 - 1 units and is filled greedily; only the last
        // line is padded with spaces at the end. With 2 chars per line the width is 3, and "abcde"
        // gives "abc" and "de ". Empty text gives an empty list, and a width of 0 or less returns
        // the text as the only element.
        int width = oneLineWidthInChars * 2 - 1;
        int j = 0;
        List<String> strings = new ArrayList<>();

        if (width <= 0) {
            strings.add(text);
            return strings;
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < text.length(); ) {
                char c = text.charAt(i++);

                if (c < 128) {
                    ++j;

                    if (j <= width) {
                        builder.append(c);
                    } else {
                        strings.add(builder.toString());
                        builder = new StringBuilder();
                        j = 1;
                        builder.append(c);
                    }
                } else {
                    j += 2;

                    if (j <= width) {
                        builder.append(c);
                    } else {
                        strings.add(builder.toString());
                        j = 2;
                        builder = new StringBuilder();
                        builder.append(c);
                    }
                }
            }

            if (!TextUtils.isEmpty(builder.toString())) {
                int paddingLen = width - j;
                String paddedText = padRepeat(builder.toString(), paddingLen, true);
                strings.add(paddedText);
            }
        }

        return strings;
    }

    /**
     * Length 2 to n masks the last char, exactly 2n masks the two middle chars, and n+1 to 2n-1
     * keeps the first n. Longer text keeps the first and last n chars. With n 3, "abcdef" becomes
     * "ab**ef" and "abcdefgh" becomes "abc**fgh". null becomes an empty string.
     */
    public static String maskText(String text, @IntRange(from = 1) int n) {
        /**
         * 掩码文本内容;
         */
        if (text == null) {
            text = "";
        } else if (text.length() == 1) {
            // a single character is left unmasked
        } else if (text.length() > 1 && text.length() <= n) {
            text = text.substring(0, text.length() - 1) + "*";
        } else if (text.length() == n * 2) {
            text = text.substring(0, n - 1) + "**" + text.substring(n + 1, text.length());
        } else if (text.length() < n * 2) {
            String str = "";
            for (int i = 0; i < text.length() - n; i++) {
                str += "*";
            }
            text = text.substring(0, n);
            text += str;
        } else {
            String str = "";
            for (int i = 0; i < text.length() - n * 2; i++) {
                str += "*";
            }
            text = text.substring(0, n) + str + text.substring((n + str.length()), text.length());
        }
        return text;
    }
}
