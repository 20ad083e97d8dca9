package com.youzan.pay.channel_sdk.bean;

/**
 * 交易结果事件: response 为后台应答, received 为是否收到应答, code 为交易返回码
 */
public class NoticeEvent {
    private final Object response;
    private final boolean received;
    private final String code;

    public NoticeEvent(Object response, boolean received, String code) {
        this.response = response;
        this.received = received;
        this.code = code;
    }

    public Object getResponse() {
        return response;
    }

    public boolean hasResponse() {
        return received;
    }

    public String getCode() {
        return code;
    }
}
