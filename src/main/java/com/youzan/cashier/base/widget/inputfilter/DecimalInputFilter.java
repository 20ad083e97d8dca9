/*
 * Input filter for decimal amounts. It rejects an edit whose result would start with 00, fail to
 * parse as a float, exceed maxValue, or have too many integer or decimal digits. A rejected
 * insertion returns an empty string. A deletion that removes the decimal point is undone by
 * returning the removed text.
 */
package com.youzan.cashier.base.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalInputFilter implements InputFilter {
    /**
     * Zero turns off the value check; the one- and no-argument constructors use 200000.
     */
    private float maxValue;
    private int maxIntegerDigits;   //整数部分最多位数
    private int maxDecimalDigits;   //小数部分最多位数

    public DecimalInputFilter() {
        this(200000, 6, 2);
    }

    public DecimalInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        this(200000, maxIntegerDigits, maxDecimalDigits);
    }

    public DecimalInputFilter(int maxValue, int maxIntegerDigits, int maxDecimalDigits) {
        this.maxValue = maxValue;
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end,
                               final Spanned dest, final int dstart, final int dend) {
        CharSequence result = source;
        if (!TextUtils.isEmpty(source)) {
            // Builds the text as it would read after the edit, with dest's range [dstart, dend)
            // replaced by the new characters.
            String newText = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend, dest.length());
            if (newText.startsWith("00")) {
                //不允许以00开头
                return "";
            }
            try {
                float val = Float.valueOf(newText);
                if (maxValue != 0 && val > maxValue) {
                    return "";
                }
            } catch (NumberFormatException e) {
                return "";
            }
            // split drops a trailing empty part, so "12." gives one element and passes the decimal
            // check. With 2 decimal digits allowed, "12.345" gives "345", three digits, so the
            // edit is rejected.
            String[] strings = newText.split("\\.");
            if (strings[0].length() > maxIntegerDigits) {
                return "";
            }

            if (strings.length > 1 && strings[1].length() > maxDecimalDigits) {
                return "";
            }
        } else if (dest.toString().contains(".") && dest.toString().indexOf(".") >= dstart && dest.toString().indexOf(".") < dend) {
            // Reached for deletions that cover the decimal point, where the digits on both sides
            // merge. Example: deleting the dot from "2000.01" gives 200001, above 200000, so the
            // dot is put back.
            String newText = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.length());
            CharSequence removed = dest.toString().substring(dstart, dend);
            float val;
            try {
                val = Float.valueOf(newText);
                if (maxValue != 0 && val > maxValue) {
                    return removed;
                }
            } catch (NumberFormatException e) {
                // An empty result is allowed, so the field can be cleared; any other text that
                // cannot be parsed keeps the deletion undone.
                return newText.isEmpty() ? result : removed;
            }
            // With the dot gone, the whole text counts as integer digits.
            if (newText.length() > maxIntegerDigits) {
                return removed;
            }
        }
        return result;
    }
}
