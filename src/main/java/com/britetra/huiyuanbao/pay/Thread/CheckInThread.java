/*
 * Runs a terminal sign-in on a background thread, reading the merchant and terminal ids from saved
 * config, sending a network request over the socket and, on success, cutting three working keys
 * out of response field 62 and writing them into the given pinpad. A failed response or any failed
 * key write triggers another attempt through recursion, bounded by a shared counter. Any
 * exception, including a field 62 too short to cut, ends the current attempt with only a stack
 * trace.
 */
package com.britetra.huiyuanbao.pay.Thread;

import android.content.Context;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import java.util.HashMap;

public class CheckInThread extends Thread {
    private Context context;
    private String merchantId;
    private String terminalId;
    private Pinpad pinpad;
    /**
     * Shared by every recursive call and tested with post-decrement, so values 3, 2 and 1 each
     * allow a retry: at most three retries, four attempts in all.
     */
    private int retryCount = 3;

    public CheckInThread(Pinpad pinpad, Context context) {
        this.pinpad = pinpad;
        this.context = context;
        HashMap<String, Object> map = SaveUtil.getTermConfig();
        merchantId = (String) map.get("merId");
        terminalId = (String) map.get("termId");
    }

    //签到，失败时重试
    public void checkIn() {
        try {
            byte[] request = ISO8583Request.buildNetworkRequest(terminalId, merchantId);
            ISO8583Response result2 = SocketUtil.connect(context).sendRequestCompact(request);
            if (result2.success) {
                // 62域携带工作密钥，不写入日志
                String result62 = (String) result2.getFields().get(62);
                // After the first 4 characters are dropped, at least 120 characters must remain,
                // cut into three 40-character segments, of which only the leading 32, 16 and 32
                // characters are kept.
                result62 = result62.substring(4, result62.length());
                String pinKey = result62.substring(0, 40);
                String macKey = result62.substring(40, 80);
                String tdKey = result62.substring(80, 120);
                pinKey = pinKey.substring(0, 32);
                macKey = macKey.substring(0, 16);
                tdKey = tdKey.substring(0, 32);
                byte[] realPinKey = Utils.hexToBytes(pinKey);
                byte[] realMacKey = Utils.hexToBytes(macKey);
                // Unlike the other two keys, this one is packed from the ASCII bytes of the string
                // rather than hex-decoded.
                byte[] realTdKey = Utils.packBcd(tdKey.getBytes());
                // 三个密钥都写入，全部成功才算签到成功
                boolean b = PinpadControl.writePinKey(realPinKey, pinpad);
                // Each write is placed before the && so it still runs even when an earlier write
                // has already failed.
                b = PinpadControl.writeMacKey(realMacKey, pinpad) && b;
                b = PinpadControl.writeTdKey(realTdKey, pinpad) && b;
                if (b) {
                    Log.e("test-checkIn", "success");
                } else if (retryCount-- > 0) {
                    // The nested attempt finishes before this log line runs, so the log order is
                    // reversed relative to the attempts.
                    checkIn();
                    Log.e("test-checkIn", "failed and tryAgain");
                }
            } else if (retryCount-- > 0) {
                checkIn();
                Log.e("test-checkIn", "failed  and tryAgain");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        //线程体
        checkIn();
    }
}
