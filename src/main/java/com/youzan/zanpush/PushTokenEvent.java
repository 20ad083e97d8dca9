package com.youzan.zanpush;

/**
 * 推送通道拿到 token 后发出的事件
 */
public class PushTokenEvent {

    public String token;

    public PushTokenEvent(String token) {
        this.token = token;
    }
}
