/*
 * Converts and formats money amounts held as integer fen or li and as yuan strings, using
 * BigDecimal so intermediate values stay exact decimals. Percentage deduction and the three
 * rounding modes work on fen. The formatting methods divide by 100 or 1000, and the parse methods
 * multiply by them. Most string inputs go through isNonEmptyString and isNumber first, so blank,
 * "null" or non-numeric text yields zero values instead of exceptions; parseYuanToThousandths
 * skips these checks. The wipe-type codes 1 to 3 are shared by roundAmount and getWipeTypeName.
 */
package com.youzan.cashier.core.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.DensityUtil;
import com.youzan.cashier.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;

public class AmountUtil {

    /**
     * Source-only retention means the annotation is dropped at compile time; it declares no
     * values, and the type codes stay plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TO_ZERO_TYPE {
    }

    /**
     * Returns originFen minus percent percent of it, with the deducted part rounded half-up to
     * whole fen. For example, percent 15 and 1999 fen deducts 299.85, rounded to 300, giving 1699.
     */
    public static long deductPercent(int percent, long originFen) {
        // Out-of-range percentages are not rejected; the amount comes back unchanged.
        if (percent < 0 || percent > 100) {
            return originFen;
        }
        // Dividing by 100 always terminates, so the divide without a scale cannot fail on a
        // non-terminating quotient.
        BigDecimal decimal = new BigDecimal(percent)
                .divide(new BigDecimal("100"))
                .multiply(new BigDecimal(originFen))
                .setScale(0, BigDecimal.ROUND_HALF_UP);
        return originFen - decimal.longValue();
    }

    /**
     * Applies a wipe type. Type 1 drops the last digit (1237 to 1230), type 2 drops the last two
     * (1237 to 1200), and type 3 rounds half-up to the nearest 10 (1237 to 1240, 1234 to 1230).
     * Any other type returns the input.
     */
    public static long roundAmount(long originFen, int type) {
        long result;
        if (type == 1) {
            // Java's remainder keeps the sign, so negative amounts move toward zero: -1237 becomes
            // -1230.
            result = originFen - originFen % 10;
        } else if (type == 2) {
            result = originFen - originFen % 100;
        } else if (type == 3) {
            // Type 3 scales down, rounds to one decimal and scales back. For example, 1235 fen
            // becomes 12.35, rounds half-up to 12.4 and gives 1240.
            BigDecimal decimal = new BigDecimal(originFen);
            result = decimal
                    .divide(new BigDecimal(100))
                    .setScale(1, BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal(100))
                    .longValue();
        } else {
            result = originFen;
        }

        return result;
    }

    /**
     * 修改金额显示样式：
     * 例如 93.04，将93改为大一点的字体  04改为小一点的字体
     */
    public static Spannable buildYuanSpannable(String yuan, Context context) {
        // The text is "¥ " plus yuan, so the span from 2 to yuan.length()-1 covers all of yuan
        // except its last three characters. For "93.04" that enlarges "93" to 35 dp, which assumes
        // yuan ends with a point and two digits.
        Spannable spannable = new SpannableString("¥ " + yuan);
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 35.0)), 2, yuan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 抹零类型显示
     */
    public static String getWipeTypeName(int wipeType) {
        // Reads strings through the context held by AppHolder, so callers need no context of their
        // own; codes other than 1 to 3 give an empty string.
        Context context = AppHolder.getInstance().getContext();
        if (wipeType == 1) {
            return context.getString(R.string.setting_wipe_points);
        } else if (wipeType == 2) {
            return context.getString(R.string.setting_wipe_angle);
        } else if (wipeType == 3) {
            return context.getString(R.string.setting_rounded_to_angle);
        }

        return "";
    }


    /**
     * 厘转换为元
     */
    public static String formatYuan(long li) {
        // Dividing by 1000 is exact at three decimals, so the floor scaling cuts nothing.
        // stripTrailingZeros and toPlainString then turn 12340 li into "12.34" and 12000 into "12"
        // without exponent notation.
        return new BigDecimal(li).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString();
    }

    /**
     * The literal text "null" in any letter case counts as empty, as do null and "".
     */
    public static boolean isNonEmptyString(String test) {
        return test != null && !TextUtils.isEmpty(test) && !test.equalsIgnoreCase("null");
    }

    /**
     * 厘转换为元
     */
    public static String formatYuanFromLi(int li) {
        // Same conversion and output format as formatYuan, for an int amount.
        return new BigDecimal(li).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_FLOOR).stripTrailingZeros().toPlainString();
    }

    /**
     * 分转换为元。
     */
    public static String normalizeYuan(String yuan) {
        // Input is read as fen. Commas are removed, and the value is divided by 100 and floored to
        // two decimals, so "1,234" gives "12.34" and "12345.6" gives "123.45". FLOOR rounds toward
        // negative infinity, so "-5.5" gives "-0.06". Blank or non-numeric input gives "0.00".
        if (!isNonEmptyString(yuan)) {
            return "0.00";
        }
        yuan = yuan.replaceAll(",", "");
        if (isNumber(yuan)) {
            try {
                return new BigDecimal(yuan)
                        .divide(new BigDecimal("100"))
                        .setScale(2, BigDecimal.ROUND_FLOOR)
                        .toString();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                float f = Float.parseFloat(yuan);
                return f / 100 + "";
            }
        }

        return "0.00";
    }

    /**
     * 获取元对应的分为单位的值。
     */
    public static long parseYuanToFen(String yuan) {
        if (!isNonEmptyString(yuan)) {
            return 0;
        }
        // Grouping commas are dropped, and a trailing point as in "12." is cut so the rest still
        // parses.
        yuan = yuan.replaceAll(",", "");
        if (yuan.endsWith(".")) {
            yuan = yuan.substring(0, yuan.length() - 1);
        }
        if (isNumber(yuan)) {
            try {
                // Scales to fen and floors: "12.345" gives 1234, and "-0.015" gives -2 because
                // FLOOR rounds toward negative infinity.
                return new BigDecimal(yuan).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_FLOOR).longValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                float f = Float.parseFloat(yuan);
                return (long) (f * 100);
            }
        }

        return 0;
    }

    /**
     * 元转换成厘
     */
    public static int parseYuanToThousandths(String yuan) {
        // No blank or comma handling here, so text BigDecimal cannot parse throws
        // NumberFormatException. As an example, "1.2345" becomes 1234.5 and rounds half-up to
        // 1235.
        return new BigDecimal(yuan).multiply(new BigDecimal(1000)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Accepts anything BigDecimal parses, including a sign and exponent forms such as "1E3", but
     * not grouping commas, which the callers above strip first.
     */
    public static boolean isNumber(String test) {
        if (!isNonEmptyString(test)) {
            return false;
        }
        try {
            new BigDecimal(test);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Inserts a space after every fourth character, so "123456" gives "1234 56". A length that is
     * a multiple of four leaves a trailing space: "12345678" gives "1234 5678 ".
     */
    public static String groupByFour(String num) {
        StringBuilder splitNum = new StringBuilder();
        for (int i=0; i< num.length(); ++i) {
            splitNum.append(num.charAt(i));
            if (((i + 1)%  4 ==0) && (i != 0)) {
                splitNum.append(" ");
            }
        }
        return splitNum.toString();
    }

}
