package com.youzan.pay.channel_sdk.utils;

/**
 * 异常工具
 */
public class LangUtil {

    public static RuntimeException newException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException wrap(Throwable cause, String message) {
        return new RuntimeException(message, cause);
    }
}
