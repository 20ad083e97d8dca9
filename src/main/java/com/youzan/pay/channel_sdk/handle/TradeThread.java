/*
 * Runs one card payment on a background thread. It opens the PIN pad, builds an ISO 8583 request
 * for the trade's channel, sends it over a socket to the host held by POSRepository, and parses
 * the reply into the shared ISO8583Response. On response code 00 it copies reply fields into the
 * PinInputControl and resultMap, then either posts a NoticeEvent (TL channel) or sends resultMap
 * to the notify URL. Codes K3 and A0 start a CheckInThread, other codes post a NoticeEvent, and
 * exceptions reach the Handler as message 3. setPinInputControl must be called before start.
 */
package com.youzan.pay.channel_sdk.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.utils.ErrorCodeUtil;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.MacException;
import com.youzan.pay.channel_sdk._8583.TLISO8583Request;
import com.youzan.pay.channel_sdk._8583.YMISO8583Request;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.NoticeEvent;
import com.youzan.pay.channel_sdk.bean.TradeParams;
import com.youzan.pay.channel_sdk.listener.CheckInListener;
import com.youzan.pay.channel_sdk.poscontrol.POSCardDeviceControl;
import com.youzan.pay.channel_sdk.poscontrol.PinInputControl;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.HttpSend;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.SPUtil;
import com.youzan.pay.channel_sdk.utils.SocketUtil;
import com.youzan.pay.channel_sdk.utils.Utils;
import com.youzan.mobile.zannet.ServerHost;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：拿到卡片后，调用银联接口，拉起硬件，进行交易
 */

public class    TradeThread extends Thread {

    /**
     * Receives the progress message (what = 2) and failure messages (what = 3).
     */
    private Handler handler;
    /**
     * Collects the success fields (retCode, retMsg, payTime and, when present, platformPoundage,
     * bankType and cardIssuer) that go to the notify URL or are read for the TL event.
     */
    private HashMap<String,Object> resultMap = new HashMap<>();
    private String responseCode;
    /**
     * Supplied by the caller and filled in place by setFields, so the caller's object holds the
     * parsed reply fields.
     */
    private ISO8583Response response;
    private String notifyUrl;
    private Context context;
    POSCardDeviceControl. CardOperateTask cardOperateTask;
    TradeParams tradeParams;
    PinInputControl pinInputControl;
    public TradeThread(TradeParams tradeParams, Handler handler, POSCardDeviceControl. CardOperateTask cardOperateTask, Context context,ISO8583Response response){
        this.tradeParams = tradeParams;
        this.handler = handler;
        this.cardOperateTask = cardOperateTask;//用来关闭读卡操作的线程
        this.context = context;
        this.response = response;
        // The notify URL comes from the shared preference key youzanIp, falls back to the built-in
        // default, and is passed through ServerHost.resolve.
        this.notifyUrl = ServerHost.resolve((String) SPUtil.getSharedData(context,"youzanIp","https://open.payments.example/gw/payment/yim/yim.pay/1.0.0/notify"));

    }

    /**
     * Must be set before the thread starts, because the 00 path calls methods on it without a null
     * check.
     */
    public void setPinInputControl(PinInputControl control) {
        this.pinInputControl = control;
    }

    @Override
    public void run() {
        super.run();
        PINPadDevice pinPadDevice = null;
        try {
            pinPadDevice = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
            // The progress text is sent before the PIN pad is opened, so it shows even if opening
            // fails.
            handler.sendMessage(handler.obtainMessage(2,"交易进行中，请稍候..."));
            pinPadDevice.open();
            byte[] data ;
            // The TL channel uses the TL auth builder with its own fixed field values, and every
            // other channel uses the YM pay builder. Both receive the opened PIN pad, so open must
            // come first.
            if(ChannelType.TL.equals(tradeParams.getChannelType())){
                data = TLISO8583Request.buildAuthRequest(pinPadDevice, tradeParams.getPan(), tradeParams.getMoney(), "0200", "6005060000", tradeParams.getMchId(), tradeParams.getTermId(), tradeParams.getDate(), tradeParams.getTrack2(), tradeParams.getTrack3(), tradeParams.getPin(), tradeParams.getExpiredDate(),tradeParams.getCardSerialNo(),tradeParams.getIcData(),tradeParams.isSwipe(),tradeParams.isHasPin(),tradeParams.getTradeTime(),tradeParams.getOrderNum(),tradeParams.getCardType());

            }else {
                data = YMISO8583Request.buildPayRequest(pinPadDevice, tradeParams.getPan(), tradeParams.getMoney(), "0200", "6000000000600000000000", tradeParams.getMchId(), tradeParams.getTermId(), tradeParams.getDate(), tradeParams.getTrack2(), tradeParams.getTrack3(), tradeParams.getPin(), tradeParams.getExpiredDate(),tradeParams.getCardSerialNo(),tradeParams.getIcData(),tradeParams.isSwipe(),tradeParams.isHasPin(),tradeParams.getTradeTime(),tradeParams.getOrderNum(),tradeParams.getCardType());
            }

            String ip = POSRepository.getInstance().getServerHost(context);
            int port = POSRepository.getInstance().getServerPort(context);
            SocketUtil socketUtil = new SocketUtil(ip, port);
            // Blocks until the reply arrives; connection failures and timeouts surface as the
            // exceptions caught below.
            byte[] respData = socketUtil.sendAndReceive(data);

            String respHex = Utils.bytesToHex(respData);
            HashMap<Integer, String> hashMap;
            // TL replies are parsed with the secondary-bitmap parser and others with the
            // message-bitmap parser. Both yield a map keyed by field number, which the later
            // lookups such as get(37) rely on.
            if(ChannelType.TL.equals(tradeParams.getChannelType())){
                hashMap = ISO8583Util.parseSecondaryBitmap(respHex);
            }else {
                hashMap = ISO8583Util.parseMessageBitmap(respHex);
            }
            LogUtil.info("pay-pos","hashMap:"+hashMap.toString());
            response.setFields(hashMap);
            responseCode = response.getResponseCode();
            LogUtil.debug("pay-pos","hashmap:"+response.getFields().toString());
            if("00".equals(responseCode)){
                // 收单行收单日期
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                String date = POSRepository.getInstance().getLastTradeDate(context);
                String dateKey = Integer.toString(year + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DATE));
                // The STAN is characters 6 to 12 of field 60. A missing or shorter field 60 throws
                // here and ends in the generic catch as -1.
                String stan = response.getFields().get(60).substring(6, 12);
                pinInputControl.setStan(stan);
                // The STAN and date key are saved only when the key differs from the stored one,
                // so later successes with the same key keep the first STAN.
                if (!dateKey.equals(date)) {
                     POSRepository.getInstance().saveStan(context, stan);
                     POSRepository.getInstance().saveLastTradeDate(context, dateKey);
                }

                //【ReferenceData】流水号  p + 37域
                pinInputControl.setPosSerial(response.getFields().get(37));
                //【MakeString】订单号  p + 11域
                pinInputControl.setOrderNum(response.getFields().get(11));
                //【ReceiptString】小票号  p + 32域
                pinInputControl.setReceipt(response.getFields().get(32));
                // 平台手续费：63域
                String fee63 = response.getFields().get(63);
                if(!Utils.isEmptyString(fee63)){
                    // Field 63 starts with a four-hex-digit length. A prefix of 000C gives 12, so
                    // the 24 characters from index 4 to 28 are the fee, packed with Utils.packHex
                    // and parsed as a double. When the length is above 12, the two characters at
                    // 28 to 30 give the bank type.
                    int length = Integer.parseInt(fee63.substring(0, 4), 16);
                    if (length >= 12) {
                        String feeAsc = fee63.substring(4, 28);
                        String fee = new String(Utils.packHex(feeAsc.getBytes()));
                        String feeFomat = Utils.formatAmount(Double.parseDouble(fee));
                        // 平台手续费
                        pinInputControl.setBatchNo(feeFomat);
                        // resultMap gets the raw fee characters, not the formatted amount that the
                        // PIN control receives.
                        resultMap.put("platformPoundage",feeAsc);
                        if(length > 12) {
                            String bankTypeTemp = fee63.substring(28, 30);
                            String bankType = new String(Utils.packHex(bankTypeTemp.getBytes()));
                            resultMap.put("bankType",bankType);
                            // 银行类型
                            pinInputControl.setTrack1(bankType);
                        }
                    }else{	//不是所有渠道都会有手续费，此时只有银行类型
                        // When the length is below 12, no fee is read; only the bank type is
                        // taken, starting at index 4.
                        String bankTypeTemp = fee63.substring(4,5);
                        String bankType = new String(Utils.packHex(bankTypeTemp.getBytes()));
                        resultMap.put("bankType",bankType);
                        // 银行类型
                        pinInputControl.setTrack1(bankType);
                    }
                }
                //平台收单方
                if(!Utils.isEmptyString(response.getFields().get(44))){
                    // Field 44 is copied to both resultMap and the PIN control only when it is
                    // non-empty.
                    resultMap.put("cardIssuer",response.getFields().get(44));
                    pinInputControl.setIcData(response.getFields().get(44));
                }
                String payTime = response.getFields().get(12);

                String payDay = response.getFields().get(13);

                // payTime has the form year-MM-DD hh:mm:ss. The year comes from the device clock,
                // month and day from field 13, and the time from field 12; both fields must be
                // present or the substring calls throw.
                resultMap.put("payTime",""+year+"-"+payDay.substring(0,2)
                        +"-"+payDay.substring(2,4)+" "
                        +String.format("%s:%s:%s",payTime.substring(0,2),payTime.substring(2,4),payTime.substring(4,6)));


                resultMap.put("retCode",responseCode);
                resultMap.put("retMsg",ErrorCodeUtil.getErrorMessage(responseCode));

            }else if("K3".equals(responseCode)||"A0".equals(responseCode)){
                // For K3 or A0 a CheckInThread is started with the same PIN pad. Its retCode is
                // posted as a NoticeEvent, and this method returns without reporting the payment
                // result.
                LogUtil.info("pay-pos","返回状态码:"+responseCode);
                CheckInListener listener = new CheckInListener() {
                    @Override
                    public void onCheckInResult(Map<String, Object> map) {
                        EventBus.getDefault().post(new NoticeEvent(null, true, (String)map.get("retCode")));
                    }
                };
                CheckInThread checkInThread = new CheckInThread(pinPadDevice,context,listener);
                checkInThread.start();
                return;
            }else {
                pinPadDevice.close();

                // Any other response code ends the trade by posting that code as a NoticeEvent.
                EventBus.getDefault().post(new NoticeEvent(null, true, responseCode));

                return;
            }
            pinPadDevice.close();

            // Reached only for 00. TL posts retCode through EventBus, while other channels send
            // resultMap to notifyUrl through HttpSend.
            if(ChannelType.TL.equals(tradeParams.getChannelType())){
                EventBus.getDefault().post(new NoticeEvent(null, true, (String)resultMap.get("retCode")));
            }else {
                HttpSend.getInstance(context).postNotify(notifyUrl,resultMap);
            }
        } catch (ConnectException e) {
            // Each failure cancels the card-read task and reports its own code: -11 when the
            // connection fails, -17 on a MAC error, -15 on a socket timeout, -1 otherwise. The
            // specific catches must come before catch Exception.
            cardOperateTask.cancel();
            e.printStackTrace();

            sendResultMessage(handler, -11);

        }catch (MacException m) {
            cardOperateTask.cancel();
            m.printStackTrace();
            LogUtil.info("终端mac验证错误","22");
            sendResultMessage(handler, -17);

        } catch (SocketTimeoutException e) {
            cardOperateTask.cancel();
            LogUtil.logThrowable("交易超时", "22", e);
            sendResultMessage(handler,-15);

        } catch (Exception e) {
            sendResultMessage(handler, -1);
            cardOperateTask.cancel();
            if(e != null){
                LogUtil.logThrowable("pay-pos", "位置2  22:" ,e);
            }
            resultMap.put("retCode","-1");
        }finally {
            try {
                // Runs on every exit, including the returns above, so the card task is cancelled
                // and the PIN pad closed in all cases. A DeviceException from closing is only
                // logged.
                cardOperateTask.cancel();
                //关闭设备
                if (pinPadDevice != null) {
                    pinPadDevice.close();
                }
            } catch (DeviceException de) {
                LogUtil.error("pay-pos", "test-消费中设备异常:"
                        + de.getCode() + ":" + de.toString());
            }
        }
    }

    /**
     * 方法作用: 消息回传
     * 输入参数: handler, retCode 失败状态码
     */
    private void sendResultMessage(Handler handler, int retCode) {
        // Sends what = 3 with a new map that shadows the field. The map holds the failure code,
        // its message from ErrorCodeUtil, and the order number, terminal id, merchant id and
        // amount from tradeParams.
        Message message = new Message();
        message.what = 3;
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("retCode", String.valueOf(retCode));
        resultMap.put("retMsg", ErrorCodeUtil.getErrorMessage(String.valueOf(retCode)));
        resultMap.put("transactionId", tradeParams.getOrderNum());
        resultMap.put("termNo", tradeParams.getTermId());
        resultMap.put("merchantId", tradeParams.getMchId());
        resultMap.put("tradeMoney", tradeParams.getMoney());
        message.obj = resultMap;
        handler.sendMessage(message);
    }

}
