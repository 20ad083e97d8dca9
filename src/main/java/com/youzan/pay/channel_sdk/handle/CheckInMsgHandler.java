/*
 * Turns the numeric `what` codes 0 to 4 sent by check-in work into a `result` flag and an `info`
 * message. These are written into the map the caller supplied, and that map is handed to the
 * listener on the thread that runs this handler.
 */
package com.youzan.pay.channel_sdk.handle;

import android.os.Handler;
import android.os.Message;

import com.youzan.pay.channel_sdk.listener.CheckInListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到信息结果处理
 */

public class CheckInMsgHandler extends Handler {
    /**
     * The constructor replaces this empty map with the caller's map. Entries are therefore written
     * into the caller's own object, and each message overwrites the same `result` and `info` keys.
     */
    private Map<String, Object> params = new HashMap<>();
    private CheckInListener listener;

    public CheckInMsgHandler(Map<String, Object> params, CheckInListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                params.put("result", true);
                params.put("info", "签到成功");
                listener.onCheckInResult(params);
                break;

            case 1:
                params.put("result", false);
                params.put("info", "通信成功,写入失败");
                listener.onCheckInResult(params);
                break;

            case 2:
                params.put("result", false);
                // For codes 2 and 3, `msg.obj` must be a String or null. Any other type throws
                // ClassCastException, and null is appended as the text "null".
                params.put("info", "通信失败"+(String)msg.obj);
                listener.onCheckInResult(params);
                break;

            case 3:
                params.put("result", false);
                params.put("info", "异常："+(String)msg.obj);
                listener.onCheckInResult(params);
                break;

            case 4:
                params.put("result", false);
                params.put("info", "终端未开通");
                listener.onCheckInResult(params);
                break;

            // Codes outside 0 to 4 are ignored and the listener is not called.
            default:
                break;
        }
    }
}
