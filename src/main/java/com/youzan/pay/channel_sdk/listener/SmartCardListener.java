/*
 * Turns the result of an IC card reader waiting for a card into progress codes for CardOperateTask
 * or a PIN request. A protocol 0 card is connected as a CPU card. The reader's getCardInfo, keyed
 * by slot, terminal and merchant number, then supplies the PAN, track 2 and 3 equivalents, IC
 * data, serial number, TSI and AID. These go into a Bundle with the order number and amount, with
 * track data encrypted unless the channel is TL. PinInputControl then receives the bundle and the
 * card type (contactless for PICC, otherwise contact) and runs PIN entry.
 */
package com.youzan.pay.channel_sdk.listener;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.card.ATR;
import com.unionpay.cloudpos.card.CPUCard;
import com.unionpay.cloudpos.card.Card;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.unionpay.cloudpos.smartcardreader.SmartCardReaderDevice;
import com.unionpay.cloudpos.smartcardreader.SmartCardReaderOperationResult;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.poscontrol.POSCardDeviceControl;
import com.youzan.pay.channel_sdk.poscontrol.PinInputControl;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.util.Map;

//读取智能卡（IC卡）的监听器
public class SmartCardListener implements OperationListener {
    /**
     * Must be set before a card is read, because both the channel lookup and the PIN request go
     * through it.
     */
    PinInputControl pinInputControl;
    POSCardDeviceControl.CardOperateTask cardOperateTask;
    private String track2;
    private String track3;
    private String expiredDate;
    private String tsi;
    private String cardSerialNo;
    private String aid;
    private Handler handler;
    /**
     * slotNo, merchantNo and terminalNo are set by CardOperateTask before listening starts and are
     * passed to getCardInfo.
     */
    private int slotNo;
    private String icCardData;
    private String merchantNo;
    private String terminalNo;
    private String cardNo;
    private PINPadDevice pinPadDevice;
    private Bundle resultBundle;
    private SmartCardReaderDevice smartCardReaderDevice;
    private PayRequest payRequest;

    public void setSlotNo(int slotNo) {
	     this.slotNo = slotNo;
    }

    public void setPinInputControl(PinInputControl pinInputControl) {
        this.pinInputControl = pinInputControl;
    }

    public void setMerchantNo(String merchantNo) {
	     this.merchantNo = merchantNo;
    }

    public void setTerminalNo(String terminalNo) {
	     this.terminalNo = terminalNo;
    }

    /**
     * The reader device is needed again in handleResult to fetch card information after
     * connecting.
     */
    public SmartCardListener(POSCardDeviceControl.CardOperateTask cardOperateTask,PINPadDevice pinPadDevice,SmartCardReaderDevice smartCardReaderDevice, Handler handler, PayRequest payRequest) {
        this.cardOperateTask = cardOperateTask;
        this.pinPadDevice = pinPadDevice;
        this.smartCardReaderDevice = smartCardReaderDevice;
        this.smartCardReaderDevice = smartCardReaderDevice;
        this.handler = handler;
        this.payRequest = payRequest;

    }

    @Override
    public void handleResult(OperationResult operationResult) {
        resultBundle = new Bundle();
        int resultStatus = operationResult.getResultCode();
        try {
            // -4 records the IC listener's cancel through setSwiped; CardOperateTask ends with -3
            // only when the swipe listener has also set its canceled flag.
            if (resultStatus == -4) {
                // 取消读IC卡；
                cardOperateTask.setSwiped(true);
            } else if (resultStatus == 1) {// 读取成功，获取卡片信息
                SmartCardReaderOperationResult smartCardReaderOperationResult = (SmartCardReaderOperationResult) operationResult;
                Card card = smartCardReaderOperationResult.getCard();
                // A success without a card object publishes -1, shown as a read failure before
                // both readers restart two seconds later.
                if (null == card) {
                    // 读卡失败。
                    cardOperateTask.publishUpdate(-1);
                } else {
                    // Only protocol 0 is read; any other protocol publishes -5, which asks for a
                    // different card and restarts listening.
                    if (0 == card.getProtocol()) {
                        // The ATR returned by connect is logged in hex for diagnostics only; a
                        // null ATR does not stop the read.
                        ATR atr = ((CPUCard) smartCardReaderOperationResult.getCard())
                                .connect();
                        if (atr != null) {
                            LogUtil.info("youzan-pos", "atr.getBytes():"
                                    + HEX.bytesToHex(atr.getBytes()));
                        }
                        // 按卡槽号、终端号、商户号读取卡片信息
                        Map<String, String> cardInfoMap = smartCardReaderDevice
                                .getCardInfo(Integer.toString(slotNo), terminalNo, merchantNo);
                        // Without a track 2 equivalent the card cannot be processed, so it is
                        // handled like an unsupported card with -5.
                        if (cardInfoMap == null || cardInfoMap.get("magneticCardData2") == null) {
                            cardOperateTask.publishUpdate(-5);
                        } else {
	                          // Code 1 shows the prompt not to remove the card while the remaining
	                          // fields are gathered.
	                          cardOperateTask.publishUpdate(1);
                            icCardData = cardInfoMap.containsKey("icCardData") ? cardInfoMap.get("icCardData") : null;
                            cardNo = cardInfoMap.containsKey("cardNo") ? cardInfoMap.get("cardNo") : null;
                            pinInputControl.setPan(cardNo);
                            String icTrack2Data = cardInfoMap.containsKey("magneticCardData2")? cardInfoMap.get("magneticCardData2") : null;
                            String icTrack3Data = cardInfoMap.containsKey("magneticCardData3") ? cardInfoMap.get("magneticCardData3") : null;
                            LogUtil.debug("youzan-pos", "test-2磁:  ***");
                            // The track 2 equivalent separates PAN and expiry with 'D', so arr[1]
                            // starts with the expiry; the data must contain a 'D' for the
                            // substring calls below.
                            String arr[] = icTrack2Data.split("D");
                            POSRepository repository = POSRepository.getInstance();

                            if (repository.getChannelType(pinInputControl.getContext()) == ChannelType.TL) {
                                track2 = icTrack2Data;
                            } else {
                                track2 = Utils.encryptPan(icTrack2Data, pinPadDevice);
                            }
                            LogUtil.debug("youzan-pos", "test-2磁数据:  ***");
                            // A null or empty track 3 is passed on unchanged; only non-empty data
                            // is encrypted, and only on non-TL channels.
                            if (!Utils.isEmptyString(icTrack3Data)) {
                                repository = POSRepository.getInstance();

                                if (repository.getChannelType(pinInputControl.getContext()) == ChannelType.TL) {
                                    track3 = icTrack3Data;
                                } else {
                                    track3 = Utils.encryptPan(icTrack3Data, pinPadDevice);
                                }
                                LogUtil.debug("youzan-pos", "test-3磁数据:  ***");
                            }else {
                                track3 = icTrack3Data;
                            }
                             cardSerialNo = cardInfoMap.containsKey("cardSerialNumber") ? cardInfoMap.get("cardSerialNumber") : null;
                             String dateType = arr[1].substring(6, 7);
                            // The first four characters after the separator hold the expiry as
                            // YYMM, so '...D2512201...' yields '2512'.
                            expiredDate = arr[1].substring(0, 4);
                             tsi = cardInfoMap.containsKey("tsi") ? cardInfoMap.get("tsi") : null;
                             aid = cardInfoMap.containsKey("aid") ? cardInfoMap.get("aid") : null;
                             String cardType = cardInfoMap.containsKey("type") ? cardInfoMap.get("type"): null;
                            // 设置bundle，即放置要显示的数据
                            resultBundle.putString("PAN", cardNo);
                            resultBundle.putString("TRACK2", track2);
                            resultBundle.putString("TRACK3", track3);
                            resultBundle.putString("ICDATA", icCardData);
                            resultBundle.putString("CARDSERNO", cardSerialNo);
                            resultBundle.putString("EXPIRED_DATE", expiredDate);
                            resultBundle.putString("TSI", tsi);
                            resultBundle.putString("AID", aid);
                            resultBundle.putString("orderNum", payRequest.getOrderNum());
                            resultBundle.putString("money", Utils.formatTwelveDigits(payRequest.getAmount().intValue()));
                            // A reader type of PICC maps to a contactless read; any other or
                            // missing type counts as a contact IC read.
                            pinInputControl.setCardType("PICC".equals(cardType) ? GetCardType.contactlessIC : GetCardType.contactIC);
                            pinInputControl.setBundle(resultBundle);
                            pinInputControl.setCardOperateTask(cardOperateTask);
                            pinInputControl.setPinPadDevice(pinPadDevice);
                            pinInputControl.requestPin(handler);
                            Gson gson = new Gson();
                            // Only the key names are logged, not the card values.
                            LogUtil.info("SmartCardListener Map", gson.toJson(cardInfoMap.keySet()));
                        }
                    }
                    else {
                        // 不支持的卡片。
                        cardOperateTask.publishUpdate(-5);
                    }
                }
            }
        } catch (DeviceException e) {
            // A DeviceException from connect or getCardInfo publishes -1, so the user sees the
            // failure and both readers restart two seconds later.
            LogUtil.error("刷卡设备异常",e);
            e.printStackTrace();
            cardOperateTask.publishUpdate(-1);
        }
    }
}
