package com.britetra.huiyuanbao.pay.Bean;

/**
 * 交易结果通知后台后的事件：message 为后台应答，received 为后台是否收到，retCode 为通知里的交易返回码
 */
public class NoticeEvent {
    private String message;
    private boolean received;
    private String retCode;

    public NoticeEvent(String message, boolean received, String retCode) {
        this.message = message;
        this.received = received;
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isReceived() {
        return received;
    }

    public String getRetCode() {
        return retCode;
    }
}
