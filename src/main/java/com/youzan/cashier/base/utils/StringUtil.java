package com.youzan.cashier.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^[+\\d][\\d-]{4,19}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isIdCardNumber(String str) {
        return str != null && ID_CARD.matcher(str).matches();
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int toInteger(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * query params of a url or a scheme, e.g. "youzan://x?id=1&id=2" -> {id=[1, 2]}
     */
    public static Map<String, List<String>> parseQueryParams(String url) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int index = pair.indexOf('=');
            String key = Uri.decode(index < 0 ? pair : pair.substring(0, index));
            String value = index < 0 ? "" : Uri.decode(pair.substring(index + 1));
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return params;
    }

    /**
     * discount rate in percent to the "zhe" form: 85 -> "8.5", 80 -> "8"
     */
    public static String formatRate(int rate) {
        return new BigDecimal(rate).movePointLeft(1).stripTrailingZeros().toPlainString();
    }

    /**
     * masks the middle of an account: 13812345678 -> 138****5678
     */
    public static String formatAccount(String account) {
        if (account == null || account.length() < 7) {
            return account;
        }
        int end = account.length() - 4;
        StringBuilder builder = new StringBuilder(account.substring(0, 3));
        for (int i = 3; i < end; i++) {
            builder.append('*');
        }
        return builder.append(account.substring(end)).toString();
    }

    public static String toRequiredTitle(String title) {
        return "*" + (title == null ? "" : title);
    }
}
