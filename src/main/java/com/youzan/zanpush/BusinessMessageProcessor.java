package com.youzan.zanpush;

import android.content.Context;

/**
 * 业务方处理推送消息：各通道的接收器把透传内容交给它
 */
public abstract class BusinessMessageProcessor {

    /**
     * @param context 接收器的 context
     * @param data    推送的内容
     * @param channel 推送通道：xiaomi / huawei / getui
     */
    public abstract void newMessage(Context context, String data, String channel);
}
