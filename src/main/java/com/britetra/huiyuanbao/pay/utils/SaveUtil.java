package com.britetra.huiyuanbao.pay.utils;

import java.util.HashMap;

/**
 * 终端参数：商户号、终端号、批次号、流水号、操作员号，由终端参数下载写入，交易时读取
 */
public class SaveUtil {
    private static final HashMap<String, Object> terminal = new HashMap<>();
    private static final HashMap<String, Object> batch = new HashMap<>();
    private static final HashMap<String, Object> number = new HashMap<>();
    private static final HashMap<String, Object> operator = new HashMap<>();

    static {
        batch.put("number", "000001");
        number.put("number", "000001");
        operator.put("number", "01");
    }

    public static synchronized void saveTerminalInfo(String merId, String termId) {
        terminal.put("merId", merId);
        terminal.put("termId", termId);
    }

    public static synchronized HashMap<String, Object> getTermConfig() {
        return terminal.isEmpty() ? null : new HashMap<>(terminal);
    }

    public static synchronized HashMap<String, Object> getTerminalInfo() {
        return getTermConfig();
    }

    public static synchronized HashMap<String, Object> getMerchantInfo() {
        return new HashMap<>(terminal);
    }

    public static synchronized HashMap<String, Object> getBatchInfo() {
        return new HashMap<>(batch);
    }

    public static synchronized HashMap<String, Object> getNumberInfo() {
        return new HashMap<>(number);
    }

    public static synchronized HashMap<String, Object> getOperatorInfo() {
        return new HashMap<>(operator);
    }
}
