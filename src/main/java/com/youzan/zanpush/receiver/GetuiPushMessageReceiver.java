/*
 * Handles Getui push SDK broadcasts by switching on the integer "action" extra. One branch decodes
 * the "payload" bytes and hands the text to the shared BusinessMessageProcessor, tagged "getui".
 * The other stores the "clientid" string on the GetuiPushConnection singleton and then signals
 * that a token arrived.
 */
package com.youzan.zanpush.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.zanpush.BusinessMessageProcessor;
import com.youzan.zanpush.LogUtil;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.connection.GetuiPushConnection;

public class GetuiPushMessageReceiver extends ZanPushReceiver {
    public static final String TAG = "Getui";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.debug(TAG, "onReceive() action=" + bundle.getInt("action"));
        LogUtil.debug(TAG, "onReceive() msg=" + bundle.toString());
        // Bundle.getInt returns 0 for a missing key, which falls to the default branch and does
        // nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                // A null payload is skipped without any log; otherwise the bytes are decoded with
                // the platform default charset.
                if (payload != null) {
                    String data = new String(payload);
                    LogUtil.debug(TAG, "Got Payload:" + data);

                    BusinessMessageProcessor processor =
                            PushSDKManager.getMessageProcessor();
                    if (processor != null) {
                        processor.newMessage(context, data, "getui");
                    } else {
                        LogUtil.error(TAG, "messageProcessor is null");
                    }
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // The id is set before onTokenReceived runs; a null cid is passed on unchecked.
                GetuiPushConnection.getInstance().setClientId(cid).onTokenReceived(context);
                LogUtil.debug(TAG, "Got ClientID:" + cid);
                break;

            default:
                break;
        }
    }
}
