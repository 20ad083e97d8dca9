package com.youzan.pay.channel_sdk.utils;

/**
 * 字符串操作实用工具类
 */

public class StringUtil {

    private static abstract class WordTokenizer {
    }

    /**
     * 按指定字符串填充指定宽度的文本(右被填)
     * @param expectText 指定字符串
     * @param expectLength 指定宽度
     * @return
     */
    public static String padRight(String expectText, int expectLength)
    {
        // Pads with spaces.
        return padRight(expectText,expectLength,' ');
    }

    /**
     * 按指定字符串填充指定宽度的文本(右被填)
     * @param text 指定字符串
     * @param expectLength 指定宽度
     * @param padChar 填充字符
     * @return
     */
    public static String padRight(String text, int expectLength, char padChar)
    {
        // A null text returns null. A target width at or below text.length() returns text
        // unchanged.
        if (text == null) {
            return null;
        }
        if (expectLength - text.length() > 0) {
            text = padRight(text, expectLength, String.valueOf(padChar));
        }
        return text;
    }
    /**
     * 按指定字符串填充指定宽度的文本(右被填)
     * @param text 指定字符串
     * @param expectLength 指定宽度
     * @param padStr 填充字符串
     * @return
     */
    public static String padRight(String text, int expectLength, String padStr)
    {
        if (text == null) {
            return null;
        }
        // A null or empty pad string falls back to a single space.
        if (padStr == null || padStr.length() == 0) {
            padStr = " ";
        }
        int padLen = padStr.length();
        int strLen = text.length();
        int pads = expectLength - strLen;
        if (pads <= 0) {
            return text; // returns original String when possible
        }
        // The pad string repeats and is cut to fit. padRight("ab", 7, "xyz") gives "abxyzxy".
        if (pads == padLen) {
            return text.concat(padStr);
        } else if (pads < padLen) {
            return text.concat(padStr.substring(0, pads));
        } else {
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return text.concat(new String(padding));
        }

    }

    /**
     * <p>检查字符串空 or null </p>
     * 判断条件: null="";
     * @param str
     */
    public static boolean isEmpty(String str)
    {
        // Only null and "" count as empty. A whitespace-only string is not empty.
        if(null==str||"".equals(str))
            return true;
        else
            return false;
    }
    /**
     * <p>检查字符串非空且非 null </p>
     * @param str
     */
    public static boolean isNotEmpty(String str)
    {
        return !isEmpty(str);
    }
}
