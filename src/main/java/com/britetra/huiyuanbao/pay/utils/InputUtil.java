package com.britetra.huiyuanbao.pay.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputUtil {

    /**
     * 金额输入：只允许数字和一个小数点，小数点后最多两位
     */
    public static void setMoneyFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }
}
