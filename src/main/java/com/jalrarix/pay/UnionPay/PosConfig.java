/*
 * Stores point-of-sale settings as a string-to-string map, built from a copy of an existing map or
 * from "key = value" text, and read back by key. The static key fields name the expected settings,
 * and getExValue reads extension settings stored under the EX_ prefix.
 */
package com.jalrarix.pay.UnionPay;

import java.util.HashMap;

public class PosConfig {
    public static String tpduKey = "TPDU";
    public static String terminalNoKey = "TerminalNo";
    public static String merchantNoKey = "MerchantNo";
    public static String batchNoKey = "BatchNo";
    public static String userIdKey = "UserID";
    public static String serverKey = "Server";
    public static String numberKey = "Number";
    public static String mainKeyKey = "MainKey";
    public static String enKey = "EN";
    public static String snKey = "SN";
    public static String merchantNameKey = "MerchantName";
    public static String mnameKey = "mname";
    public static String mcodeKey = "mcode";
    public static String timeoutKey = "Timeout";
    public static String extraKeyPrefix = "EX_";
    public static final String KEY_PREFIX = "OPTION_";

    private HashMap<String, String> config = new HashMap<String, String>();

    @SuppressWarnings("unchecked")
    public PosConfig(HashMap<String, String> conf) {
        // The map is cloned so later changes to the caller's map do not change this configuration.
        config = (HashMap<String, String>) conf.clone();
    }

    /** 由 "key = value" 各行的文本生成 */
    public PosConfig(String text) {
        // Each piece is trimmed below, so a trailing carriage return from Windows line endings
        // does not end up in keys or values.
        for (String line : text.split("\n")) {
            // Splits at the first '=', so values may contain '='; lines with no '=' or starting
            // with it are skipped, and a repeated key keeps its last value, e.g. " Timeout = 60 "
            // stores Timeout mapped to 60.
            int i = line.indexOf('=');
            if (i > 0) {
                config.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        }
    }

    public String getConfig(String key) {
        return config.get(key);
    }

    public String getExValue(String suffixKey) {
        // For example, getExValue("Foo") reads the key EX_Foo.
        return config.get(extraKeyPrefix + suffixKey);
    }
}
