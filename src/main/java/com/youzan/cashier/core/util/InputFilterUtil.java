/*
 * Builds a single InputFilter for amount fields that limits the value to maxValue, integer digits
 * to those of maxValue's integer part, and decimal places to digitsRange. A rejection returns an
 * empty string, and an acceptance returns source unchanged. The checks treat source as typed at
 * the end of dest, the whole current text; dstart and dend are not used.
 */
package com.youzan.cashier.core.util;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class InputFilterUtil {

    /**
     * 数字输入过滤器（ranges:小数位数或者整数位数或者没有）
     *
     * @param ratio       比例系数
     * @param maxValue    最大值
     * @param digitsRange 数字输入的范围，例如：1,那么超过1位数字就无法在输入了
     */
    public static InputFilter[] createAmountInputFilter(@FloatRange(from = 0f, to = 1f) final float ratio,
                                                        @NonNull final float maxValue,
                                                        @NonNull final int digitsRange) {
        return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Empty source, as when deleting, always passes.
                        if (!TextUtils.isEmpty(source)) {
                            String dText = dest.toString();
                            // With a ratio of 1 or more, an empty field cannot start with "." or
                            // "0"; smaller ratios allow a leading "0".
                            if (ratio >= 1 && TextUtils.isEmpty(dText.toString()) && (source.equals(".") || source.equals("0"))) {//不能以 '.' 或者 '0' 开头
                                source = "";
                            } else if (dText.equals("0") && !source.equals(".")) {
                                source = "";
                            } else {
                                if (!TextUtils.isEmpty(dText)) {
                                    try {
                                        // For integer-only text below the limit, the combined
                                        // value is checked; with maxValue 9999 and dest "999",
                                        // typing "99" is rejected because 99999 exceeds the limit.
                                        if (!dText.contains(".") && Double.valueOf(dText) < maxValue) {
                                            if (!source.equals(".")) {
                                                StringBuffer sb = new StringBuffer();
                                                sb.append(dText).append(source);
                                                double total = Double.valueOf(sb.toString());
                                                if (total > maxValue) {
                                                    source = "";
                                                    return source;
                                                }
                                            }
                                        }

                                        // A value already at or above the limit accepts nothing
                                        // more, not even a point.
                                        if (Double.valueOf(dText) >= maxValue) {
                                            source = "";
                                            return source;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        // A lone "." cannot be parsed by Double but is let through
                                        // so decimals can follow; any other text that fails to
                                        // parse blocks input.
                                        if (!dText.equals(".")) {
                                            source = "";
                                            return source;
                                        }
                                    }
                                }
                                // Integer-digit cap: with maxValue 9999.99 the integer part 9999
                                // has 4 digits, so a fifth digit is rejected while dest has no
                                // point. Typing a point, or text that already contains one, skips
                                // this cap.
                                if (source.equals(".") || dText.contains(".") || dText.length() < String.valueOf(new Double(maxValue).longValue()).length()) {
                                    if (dText.contains(".")) {
                                        // Decimal cap: the point index plus one plus digitsRange
                                        // is the length with all decimals filled. With digitsRange
                                        // 2, dest "12.34" gives 5 >= 2+1+2, so the next digit is
                                        // rejected, while "12.3" still accepts one.
                                        if (dText.length() >= (dText.indexOf(".") + 1) + (digitsRange)) {
                                            source = "";
                                        }
                                    }
                                } else {
                                    source = "";
                                }
                            }
                        }
                        return source;
                    }
                }
        };
    }
}
