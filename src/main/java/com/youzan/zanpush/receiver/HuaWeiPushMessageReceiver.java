/*
 * Receives Huawei HMS push callbacks. A non-empty token is stored on the HuaWeiPushConnection
 * singleton before onTokenReceived is called. Message bytes are decoded and passed to the shared
 * BusinessMessageProcessor, tagged "huawei". Events and push-state changes go only to the base
 * class or the log.
 */
package com.youzan.zanpush.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.youzan.zanpush.BusinessMessageProcessor;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.connection.HuaWeiPushConnection;

/**
 * 广播接收器，负责处理push消息和通知
 */
public class HuaWeiPushMessageReceiver extends PushReceiver {

    @Override
    public void onEvent(Context ctx, Event event, Bundle extras) {
        //不建议在此方法里面写耗时逻辑
        super.onEvent(ctx, event, extras);
    }

    /*
     * 获取push token
     */
    @Override
    public void onToken(Context ctx, String token, Bundle extras) {
        String tag = "HuaWeiPushMessageReceiver";
        LogUtil.debug(tag, "onToken, token:" + token);

        // Null and empty tokens are both ignored, so the connection never receives a blank token.
        if (!TextUtils.isEmpty(token)) {
            HuaWeiPushConnection.getInstance().setToken(token).onTokenReceived(ctx);
        }
    }

    @Override
    public boolean onPushMsg(Context ctx, byte[] msg, Bundle bundle) {
        boolean flag = false;
        try {
            // Bytes are decoded with the platform default charset.
            String content = new String(msg);
            String tag = "HuaWeiPushMessageReceiver";
            LogUtil.debug(tag, "onPushMsg, content:" + content);

            BusinessMessageProcessor processor =
                    PushSDKManager.getMessageProcessor();
            if (processor != null) {
                processor.newMessage(ctx, content, "huawei");
            } else {
                LogUtil.error(tag, "messageProcessor is null");
            }

            // Reached only when nothing above threw, including when no processor is set; any
            // caught exception leaves the result false.
            flag = true;
        } catch (Exception e) {

        }
        return flag;
    }

    /**
     * PUSH通道状态
     */

    @Override
    public void onPushState(Context ctx, boolean pushState) {
        String tag = "HuaWeiPushMessageReceiver";
        LogUtil.debug(tag, "The current push status： " + pushState);
    }

}
