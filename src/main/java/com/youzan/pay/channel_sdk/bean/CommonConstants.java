/*
 * Shared string constants: the order-number key, the JalraRix name and code, and a marker for
 * unknown values.
 */
package com.youzan.pay.channel_sdk.bean;

/**
 * 通用常量定义
 */
public class CommonConstants {

    public static String orderNumKey = "orderNum";

    /**
     * JalraRix
     */
    public static String jalraRixName = "JalraRix";

    /**
     * JalraRix Code
     */
    public static String wposCode = "WPOS";

    /**
     * 未知值
     */
    public static String unknownValue = "UNKNOW";

}
