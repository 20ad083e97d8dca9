/*
 * Lists the channels TL and YM, each with a numeric code, key, label and channel code; only code
 * and label have getters, and the swipe screen compares TL with equals.
 */
package com.youzan.pay.channel_sdk.bean;

/**
 * 支付(签到)渠道
 */
public enum ChannelType {

    TL(33, "tonglian", "通联支付渠道", "90030002"),
    YM(32, "yiming", "一鸣支付渠道", "90030001");

    private int code;
    private String key;
    private String label;
    private String channelCode;

    ChannelType(int code, String key, String label, String channelCode) {
        this.code = code;
        this.key = key;
        this.label = label;
        this.channelCode = channelCode;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

}
