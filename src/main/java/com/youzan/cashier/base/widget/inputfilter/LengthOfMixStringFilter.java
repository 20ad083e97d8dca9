/*
 * Limits text by a weighted length: each char below 128 counts 1 and every other char counts 2.
 * What is typed or pasted is trimmed, and a toast is shown when the limit is crossed.
 */
package com.youzan.cashier.base.widget.inputfilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;

/**
 * 按中英文混合长度限制输入的过滤器（非ASCII字符计为2）
 */
public class LengthOfMixStringFilter implements InputFilter {

    private Context context;
    private int maxLength;

    public LengthOfMixStringFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    private void showLengthError() {
        // Passes half the limit and the limit, for example 5 and 10, to the message.
        ToastUtil.show(String.format(context.getString(R.string.base_edit_mix_length_error), maxLength >> 1, maxLength));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dValue = 0;
        int dIndex = 0;
        // Weighs all of the current text, including any range the edit replaces, and stops once
        // past the limit.
        while (dValue <= maxLength && dIndex < dest.length()) {
            char cTemp = dest.charAt(dIndex++);
            if (cTemp < 128) {
                dValue += 1;
            } else {
                dValue += 2;
            }
        }
        if (dValue > maxLength) {
            showLengthError();
            // When the existing text alone is over the limit, the returned prefix of dest becomes
            // the inserted text.
            return dest.subSequence(0, dIndex - 1);
        }
        int sIndex = 0;
        while (dValue <= maxLength && sIndex < source.length()) {
            char cTemp = source.charAt(sIndex++);
            if (cTemp < 128) {
                dValue += 1;
            } else {
                dValue += 2;
            }
        }
        if (dValue > maxLength) {
            // Drops the char that crossed the limit. Example: limit 10 and existing "abcdefgh"
            // weighing 8; pasting two non-ASCII chars reaches 12 at the second, so only the first
            // is kept.
            sIndex--;
            showLengthError();
        }
        return source.subSequence(0, sIndex);
    }
}
