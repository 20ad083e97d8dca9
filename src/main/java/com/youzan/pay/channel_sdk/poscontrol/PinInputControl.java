/*
 * Runs one card payment from PIN entry to the trade thread. requestPin opens the PIN pad, waits up
 * to 60 seconds for an encrypted PIN block bound to the stored PAN, and passes the outcome to
 * handlePinState. On success the hex PIN is written into the shared Bundle and startTrade is
 * called for swipe or IC. Cancel sends message 5 to the handler, and timeout flags the card task.
 * startTrade builds a TradeParams mostly from Bundle values and starts a TradeThread that gets
 * this object back. pinPadDevice, bundle and cardOperateTask are used without null checks, so they
 * must be set before requestPin.
 */
package com.youzan.pay.channel_sdk.poscontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.OperationResult;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.pinpad.KeyInfo;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.unionpay.cloudpos.pinpad.PINPadOperationResult;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk.bean.Card;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PinInputState;
import com.youzan.pay.channel_sdk.bean.TradeParams;
import com.youzan.pay.channel_sdk.handle.TradeThread;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Holds the state of one transaction. Most fields are filled by setters, while pan, the tracks and
 * the IC tag values are overwritten by startTrade.
 */
public class PinInputControl {

    private ISO8583Response response;
    private String posSerial;
    private String orderNum;
    private String batchNo;
    private String track1;
    private String stan;
    private String amount;
    private String mchId;
    private String termId;
    private String pan;
    private GetCardType cardType;
    private String receipt;
    private String cardSerialNo;
    private String expiredDate;
    private String track2;
    private String track3;
    private String tsi;
    private String aid;
    private String tvr;
    private String atc;
    private String arqc;
    /**
     * Hex text of the encrypted PIN block from the pad, or the Bundle's "PIN" value once
     * startTrade has run.
     */
    private String pin;
    private String icData;
    private POSCardDeviceControl.CardOperateTask cardOperateTask;
    private Context context;
    private PINPadDevice pinPadDevice;
    private Bundle bundle;
    /**
     * Formats only month and day, so 12 March gives "0312".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd");

    public String getPan() {
        return pan;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Results arrive asynchronously on the pad listener. This method returns right after arming
     * the pad and reports nothing directly to the handler.
     */
    public void requestPin(final Handler handler) {
        try {
            pinPadDevice.open();
            // Limits accepted PIN length to the range 0 to 6.
            pinPadDevice.setPINLength(0, 6);
            KeyInfo keyInfo = new KeyInfo(5, 22, 23, 0);
            pinPadDevice.showText(0, "请输入密码");
            // The PAN is passed so the pad binds the PIN block to the card number. The last
            // argument is the 60 000 ms wait.
            pinPadDevice.listenForPinBlock(keyInfo, pan, false, new OperationListener() {
                @Override
                public void handleResult(OperationResult operationResult) {
                    PINPadOperationResult pinPadOperationResult = (PINPadOperationResult) operationResult;
                    LogUtil.debug("channel-pos", "result.getResultCode():" + pinPadOperationResult.getResultCode());
                    // Result code 1 means success, -4 timeout and 2 cancel. Any other code reaches
                    // no state handler, so the caller is never told; the pad is only closed.
                    if (pinPadOperationResult.getResultCode() == 1) {
                        byte[] pin = pinPadOperationResult.getEncryptedPINBlock();
                        LogUtil.debug("channel-pos", "pinStr:" + HEX.bytesToHex(pin));
                        PinInputControl.this.pin = HEX.bytesToHex(pin);

                        handlePinState(PinInputState.SUCCESS, handler);

                    } else if (pinPadOperationResult.getResultCode() == -4) {
                        LogUtil.debug("channel-pos", "ERR_TIMEOUT !!");

                        handlePinState(PinInputState.TIMEOUT, handler);

                    } else if (pinPadOperationResult.getResultCode() == 2) {
                        LogUtil.debug("channel-pos", "CANCEL !!");
                        handlePinState(PinInputState.CANCEL, handler);
                    }
                    // Runs after handlePinState, so on success the trade thread has already been
                    // started while the pad is still open.
                    try {
                        pinPadDevice.close();
                    } catch (DeviceException e) {
                        e.printStackTrace();
                    }
                }
            }, 60 * 1000);
        } catch (DeviceException e) {
            LogUtil.log("密码框", "密码处理异常", e);
        }
    }

    public void setPinPadDevice(PINPadDevice pinPadDevice) {
        this.pinPadDevice = pinPadDevice;
    }

    public void setResponse(ISO8583Response response) {
        this.response = response;
    }

    /**
     * Money, order number, PIN, PAN and tracks come from the Bundle. Merchant, terminal, amount
     * and card type come from earlier setters.
     */
    public void startTrade(Card card, Handler handler) {
        TradeParams tradeParams = new TradeParams();
        String dateStr = dateFormat.format(new Date());
        tradeParams.setTradeConfig(POSRepository.getInstance().getTradeConfig(context));
        tradeParams.setDate(dateStr);
        // Uses the field before the Bundle reassignment below. On the handlePinState path both
        // already hold the same value.
        tradeParams.setPin(pin);
        tradeParams.setCardType(cardType);
        tradeParams.setMoney(bundle.getString("money"));
        tradeParams.setOrderNum(bundle.getString("orderNum"));
        tradeParams.setMchId(mchId);
        tradeParams.setTermId(termId);
        tradeParams.setChannelType(POSRepository.getInstance().getChannelType(context));
        tradeParams.setAmount(amount);
        // hasPin is true only when the Bundle carries a PIN that differs from the literal compared
        // here.
        if (bundle.getString("PIN") != null){
            pin = bundle.getString("PIN");
            tradeParams.setHasPin(!pin.equals("0000000000000000")?true:false);
        }else{
            tradeParams.setHasPin(false);
        }


        switch (card) {
            // Expiry date and card serial number are not read from the Bundle here. They keep
            // whatever an earlier IC call left, or null.
            case SwipeCard:
                tradeParams.setSwipe(true);
                pan = bundle.getString("PAN");
                track3 = bundle.getString("TRACK3");
                track2 = bundle.getString("TRACK2");
                tradeParams.setExpiredDate(expiredDate);
                tradeParams.setCardSerialNo(cardSerialNo);
                tradeParams.setTrack2(track2);
                tradeParams.setTrack3(track3);
                tradeParams.setPan(pan);
                break;
            case ICCard:
                tradeParams.setSwipe(false);
                pan = bundle.getString("PAN");
                track3 = bundle.getString("TRACK3");
                track2 = bundle.getString("TRACK2");
                expiredDate = bundle.getString("EXPIRED_DATE");
                cardSerialNo = bundle.getString("CARDSERNO");
                tsi = bundle.getString("TSI");
                aid = bundle.getString("AID");
                // This local shadows the icData field, which stays unchanged.
                String icData = bundle.getString("ICDATA");
                HashMap<String, String> icDataMap = Utils.parseTlv(icData);
                // EMV tags: 95 is the TVR, 9F36 the ATC and 9F26 the ARQC. If 9F26 is absent, get
                // returns null and the substring call throws out of startTrade.
                tvr = icDataMap.get("95");
                atc = icDataMap.get("9F36");
                arqc = icDataMap.get("9F26").substring(4);
                tradeParams.setExpiredDate(expiredDate);
                tradeParams.setCardSerialNo(cardSerialNo);
                tradeParams.setTrack2(track2);
                tradeParams.setTrack3(track3);
                tradeParams.setPan(pan);
                tradeParams.setIcData(icData);
                break;
            // Any other Card value returns without starting a thread and without notifying the
            // handler.
            default:
                return;
        }
        tradeParams.setTradeTime(new Date());
        TradeThread tradeThread = new TradeThread(tradeParams, handler, cardOperateTask, context, response);
        // The thread receives this controller so it can read back the getters, such as the stored
        // IC values.
        tradeThread.setPinInputControl(this);
        tradeThread.start();
    }

    public void setCardType(GetCardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Dispatches the PIN pad outcome.
     */
    public void handlePinState(PinInputState pinInputState, Handler handler) {
        if (pinInputState == PinInputState.SUCCESS) {
            // Stores the PIN so startTrade's Bundle read sees it. Any cardType other than swipe,
            // including null, takes the IC path.
            bundle.putString("PIN", pin);
            if (cardType == GetCardType.swipe) {
                startTrade(Card.SwipeCard, handler);
            } else {
                startTrade(Card.ICCard, handler);
            }
        } else if (pinInputState == PinInputState.CANCEL) {
            handler.sendMessage(handler.obtainMessage(5));
        } else if (pinInputState == PinInputState.TIMEOUT) {
            // Only marks the task. No handler message is sent for a timeout.
            cardOperateTask.setTimeout(true);
        }
    }

    public void setCardOperateTask(POSCardDeviceControl.CardOperateTask cardOperateTask) {
        this.cardOperateTask = cardOperateTask;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public GetCardType getCardType() {
        return cardType;
    }

    public void setPosSerial(String posSerial) {
        this.posSerial = posSerial;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCardSerialNo() {
        return cardSerialNo;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getTsi() {
        return tsi;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getAid() {
        return aid;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTvr() {
        return tvr;
    }

    public void setIcData(String icData) {
        this.icData = icData;
    }

    public String getAtc() {
        return atc;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getArqc() {
        return arqc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Context getContext() {
        return context;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getPosSerial() {
        return posSerial;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getTrack1() {
        return track1;
    }

    public String getStan() {
        return stan;
    }
}
