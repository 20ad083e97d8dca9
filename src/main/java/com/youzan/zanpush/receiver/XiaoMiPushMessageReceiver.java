/*
 * Receives Xiaomi MiPush callbacks. Arrived notification messages and pass-through messages both
 * deliver their content string to the shared BusinessMessageProcessor, tagged "xiaomi", while
 * clicks and command results are only logged. Registration results drive XiaoMiPushConnection: a
 * failure reports an error text, and a success stores the first command argument as the client id
 * and then signals that the token was received.
 */
package com.youzan.zanpush.receiver;

import android.content.Context;
import android.support.annotation.Keep;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.youzan.zanpush.BusinessMessageProcessor;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.connection.XiaoMiPushConnection;

import java.util.List;

@Keep
public class XiaoMiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaoMiPushMessageReceiver";

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // The ternary only shapes the log text, printing null for a missing message.
        LogUtil.debug(TAG, "onCommandResult, miPushCommandMessage:" + (miPushCommandMessage != null ?
                miPushCommandMessage.toString() : null));
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtil.debug(TAG, "onNotificationMessageArrived, miPushMessage:" + (miPushMessage != null ?
                miPushMessage.toString() : null));

        BusinessMessageProcessor processor =
                PushSDKManager.getMessageProcessor();
        if (processor != null) {
            processor.newMessage(context, miPushMessage.getContent(), "xiaomi");
        } else {
            LogUtil.error(TAG, "messageProcessor is null");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtil.debug(TAG, "onNotificationMessageClicked, miPushMessage:" + (miPushMessage != null ?
                miPushMessage.toString() : null));
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtil.debug(TAG, "onReceivePassThroughMessage, miPushMessage:" + (miPushMessage != null ?
                miPushMessage.toString() : null));

        BusinessMessageProcessor processor =
                PushSDKManager.getMessageProcessor();
        if (processor != null) {
            processor.newMessage(context, miPushMessage.getContent(), "xiaomi");
        } else {
            LogUtil.error(TAG, "messageProcessor is null");
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtil.debug(TAG, "onReceiveRegisterResult, miPushCommandMessage:" + (miPushCommandMessage != null ?
                miPushCommandMessage.toString() : null));

        // A missing message or any non-zero result code counts as failure. The error text is the
        // message's toString, or a fixed string when the message itself is null. The method then
        // returns without setting a client id.
        if (null == miPushCommandMessage || 0 != miPushCommandMessage.getResultCode()) {
            LogUtil.error(TAG, "miPushCommandMessage failed");
            XiaoMiPushConnection.getInstance().onTokenError(miPushCommandMessage == null ?
                    "miPushCommandMessage failed" :
                    miPushCommandMessage.toString());
            return;
        }

        String regId = null;

        List<String> cmdKeyWord = miPushCommandMessage.getCommandArguments();
        // The first command argument is taken as the registration id. With a null or empty
        // argument list, regId stays null and is still passed to setClientId, so onTokenReceived
        // runs in that case too.
        if (null != cmdKeyWord && 0 < cmdKeyWord.size()) {
            regId = cmdKeyWord.get(0);
        }
        XiaoMiPushConnection.getInstance().setClientId(regId).onTokenReceived(context);
    }
}
