/*
 * Singleton entry point for payment, revoke, refund and sign-in. Pay, revoke and refund each
 * launch an activity, then block the calling thread by polling a static flag every 100 ms until
 * TradeReciver stores a broadcast result in the static lastResult and sets the flag. Sign-in runs
 * in CheckInInitThread, which posts a code from 0 to 3 to the handler; the handler fills resultMap
 * and calls the listener. setInitListener must therefore be called before that thread runs,
 * because the handler dereferences the listener without a check.
 */
package com.britetra.huiyuanbao.pay.bao5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.britetra.huiyuanbao.pay.Activity.RefundActivity;
import com.britetra.huiyuanbao.pay.Activity.RevokeActivity;
import com.britetra.huiyuanbao.pay.Activity.TradeActivity;
import com.britetra.huiyuanbao.pay.Bean.OnecommPayRequest2;
import com.britetra.huiyuanbao.pay.Bean.TermInfo;
import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Request;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Response;
import com.britetra.huiyuanbao.pay.iso8583util.SocketUtil;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.pbocengine.PBOCFactory;

import java.util.HashMap;

public class Onecomm {
    private static Onecomm instance;
    /**
     * Static so the static receiver can write it, and returned by every blocking call, so a call
     * can return the previous call's result if the wait ends early.
     */
    private static OnecommPayRet lastResult;
    private InitListener listener;
    /**
     * Set true by the constructor and by the receiver, and cleared just after each activity
     * launch. The wait loops exit only when it turns true again.
     */
    private static boolean resultReady = false;
    /**
     * The same map object is reused for every callback, and the result and info keys are
     * overwritten each time.
     */
    private HashMap<String, Object> resultMap = new HashMap<>();
    /**
     * CheckInInitThread writes the working keys into this pinpad instance.
     */
    private Pinpad pinpad = new Pinpad(1, "IPP");

    private Pinpad posPinpad;

    private Onecomm() {
    }

    private Onecomm(Context context) {
        resultReady = true;
        this.context = context;
        posPinpad = new Pinpad(1, "IPP");

        // If no config is saved, both ids stay null and TermInfo is left untouched.
        if (null != SaveUtil.getTermConfig()) {
            HashMap<String, Object> map = SaveUtil.getTermConfig();
            merchantId = (String) map.get("merId");
            terminalId = (String) map.get("termId");
            TermInfo termInfo = TermInfo.getInstance();
            termInfo.setTermField1(terminalId);
            termInfo.setTermField2(merchantId);
            termInfo.setTermField3("ceshi");
            Log.e("Test-硬件获取终端号", String.valueOf(terminalId));
        }
    }

    public void setInitListener(InitListener listener) {
        this.listener = listener;
    }

    /**
     * PBOCFactory.init runs on every call, but the context only takes effect on the first call,
     * which creates the instance.
     */
    public static Onecomm getInstance(Context context) {
        PBOCFactory.init(context);
        if (instance == null) {
            instance = new Onecomm(context);
        }
        return instance;
    }

    private Context context;
    private String merchantId;// 商户号
    private String terminalId;

    /**
     * 处理签到结果，通过回调返回
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 0 means all three keys were written, code 1 means the exchange succeeded
                // but a key write failed, code 2 means the server reported a failure, and code 3
                // means an exception was thrown.
                case 0: {
                    resultMap.put("result", true);
                    resultMap.put("info", "签到成功");
                    listener.onResult(resultMap);
                    break;
                }
                case 1: {
                    resultMap.put("result", false);
                    resultMap.put("info", "通信成功,写入失败");
                    listener.onResult(resultMap);
                    break;
                }
                case 2: {
                    resultMap.put("result", false);
                    // msg.obj carries the response code, and a non-String object there would throw
                    // ClassCastException.
                    resultMap.put("info", "通信失败" + (String) msg.obj);
                    listener.onResult(resultMap);
                    break;
                }
                case 3: {
                    resultMap.put("result", false);
                    resultMap.put("info", "异常：" + (String) msg.obj);
                    listener.onResult(resultMap);
                    break;
                }
            }

        }
    };

    /**
     * Builds a base request with fixed message types for upload, script, reversal and notice, plus
     * a fixed header. Each caller then sets its own trade message type.
     */
    public OnecommPayRequest2 buildRequest(){
        OnecommPayRequest2 request = new OnecommPayRequest2();
        request.setUploadMsgType("0320");

        request.setScriptMsgType("0620");

        request.setReversalMsgType("0400");

        request.setNoticeMsgType("0220");
        request.setHeader("6000000000600000000000");

        return   request;
    }

    /**
     * 支付交易
     *
     * @param request
     */
    public OnecommPayRet pay(OnecommPayRequest request) throws RemoteException {
        try {
            // 检测部分参数是否合法
            if((Utils.isEmpty(request.getOrderNum()))||(Utils.isEmpty(Integer.toString(request.getPayType())))){
                // A missing order number returns error code -1 at once, without launching any
                // activity.
                if (lastResult == null) {
                    lastResult = new OnecommPayRet();
                }
                lastResult.setRetCode("-1");
                lastResult.setRetMsg(ErrorCode.describeError("-1"));
                return lastResult;
            }

            Intent intentTradeActivity = new Intent();
            intentTradeActivity.setAction(Intent.ACTION_VIEW);
            intentTradeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTradeActivity.setClass(context,TradeActivity.class);
            intentTradeActivity.putExtra("request",request);
            if (null != request.getOrderNum()) {
                intentTradeActivity.putExtra("orderNum", request.getOrderNum());
            }
            Log.e("test-MainActivity", context.getPackageName());
            context.startActivity(intentTradeActivity);
            // The wait has no timeout. If the thread is interrupted, the catch ends the wait and
            // returns whatever lastResult already holds.
            resultReady = false;

            while (true) {
                Thread.sleep(100);
                if (resultReady) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastResult;
    }

    /**
     * 撤销交易
     *
     * @param voucher
     */
    public OnecommPayRet revoke(OnecommPayRequest voucher) throws RemoteException {

//1.构造一个撤销request
//2.利用voucher和orderNum构造revokeActivity
//3.startActivity（revokeActivity）
//4.等待并返回结果
        OnecommPayRequest2 request = this.buildRequest();
        // Revoke uses trade message type 0200, and the original voucher and order number travel as
        // separate extras.
        request.setTradeMsgType("0200");
        Intent intentRevokeActivity = new Intent();
        intentRevokeActivity.setClass(context,RevokeActivity.class);
        intentRevokeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentRevokeActivity.putExtra("voucher",voucher.getVoucher());
        intentRevokeActivity.putExtra("orderNum",voucher.getOrderNum());
        intentRevokeActivity.putExtra("revokerequest",request);
        context.startActivity(intentRevokeActivity);
        resultReady = false;
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt is ignored and the wait goes on, unlike in pay, where it ends the
                // wait.
                continue;
            }
            if (resultReady) {
                break;
            }
        }
        return lastResult;
    }

    /**
     * 退货
     *
     * @param originOrder
     */
    public OnecommPayRet refund(OnecommPayRequest originOrder) throws RemoteException {
//1.得到基础request
//2.设置request的交易类型0220
//3.利用orderNum构造RefundActivity
//4.startActivity(RefundActivity);
//5.等待并返回结果
        OnecommPayRequest2 refundRequest = this.buildRequest();
        // Refund uses trade message type 0220 and passes only the original order number, not the
        // voucher.
        refundRequest.setTradeMsgType("0220");

        Intent intentRefundActivity = new Intent();
            intentRefundActivity.setClass(context,RefundActivity.class);
            intentRefundActivity.setAction(Intent.ACTION_VIEW);
            intentRefundActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentRefundActivity.putExtra("orderNum", originOrder.getOrderNum());
            intentRefundActivity.putExtra("refundrequest", refundRequest);
            context.startActivity(intentRefundActivity);

            resultReady = false;
            while (true) {
                try {
                    // The interrupt is only logged. The loop keeps polling until the flag is set.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (resultReady) {
                    break;
                }
            }
        return lastResult;
    }



    /**
     * A non-static inner class, so it reads the outer instance's ids, context, pinpad and handler.
     * It parses the keys the same way as CheckInThread but makes a single attempt and reports the
     * outcome as a handler message instead of retrying.
     */
    public class CheckInInitThread extends Thread {
        /**
         * 如果签到有成功也有失败则返回false
         */
        @Override
        public void run() {
            super.run();

            try {
                byte[] request = ISO8583Request.buildNetworkRequest(terminalId, merchantId);
                ISO8583Response result = SocketUtil.connect(context).sendRequestCompact(request);
                if (result.success) {
                    // 62域携带工作密钥，不写入日志
                    String result62 = (String) result.getFields().get(62);
                    result62 = result62.substring(4, result62.length());
                    String pinKey = result62.substring(0, 40);
                    String macKey = result62.substring(40, 80);
                    String tdKey = result62.substring(80, 120);
                    pinKey = pinKey.substring(0, 32);
                    macKey = macKey.substring(0, 16);
                    tdKey = tdKey.substring(0, 32);
                    byte[] realPinKey = Utils.hexToBytes(pinKey);
                    byte[] realMacKey = Utils.hexToBytes(macKey);
                    byte[] realTdKey = Utils.packBcd(tdKey.getBytes());

                    // 三个密钥都写入，全部成功才算签到成功
                    boolean b = PinpadControl.writePinKey(realPinKey, pinpad);
                    b = PinpadControl.writeMacKey(realMacKey, pinpad) && b;
                    b = PinpadControl.writeTdKey(realTdKey, pinpad) && b;
                    if (b) {
                        handler.sendMessage(handler.obtainMessage(0));
                    } else {
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(2, result.getResponseCode()));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception message may be null, in which case the info text ends with the
                // word null.
                handler.sendMessage(handler.obtainMessage(3, e.getMessage()));
            }
        }
    }

    /**
     * Static so it can be declared in the manifest. It reacts only to the one action string,
     * copies the parcelable OnecommPayRet into lastResult and releases any blocked wait loop.
     */
    public static class TradeReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.charpter.huiyuanbao.pay.lib_a8_activity_trade")) {
                lastResult = intent.getParcelableExtra("OnecommPayRet");
                resultReady = true;
            }
        }
    }

    //回调接口
    public interface InitListener {
        /**
         * Receives the shared resultMap holding a Boolean under result and a String under info.
         */
        void onResult(HashMap<String, Object> resultMap);
    }
}
