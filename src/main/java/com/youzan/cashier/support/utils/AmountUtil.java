package com.youzan.cashier.support.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class AmountUtil {

    /**
     * 分转换为元，保留两位小数
     */
    public static String formatCentsToYuan(String cents) {
        if (TextUtils.isEmpty(cents)) {
            return "0.00";
        }
        return new BigDecimal(cents).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 元转换为分
     */
    public static long parseYuanToCents(String yuan) {
        if (TextUtils.isEmpty(yuan)) {
            return 0;
        }
        return new BigDecimal(yuan.replace(",", "")).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }
}
