/*
 * Turns a magnetic stripe swipe result into either a progress code for the owning CardOperateTask
 * or a PIN request. Track 2 is checked for a chip-card service code, and chip cards get -2 so the
 * user is asked to insert them instead. For other cards, a Bundle is built from the PAN, the track
 * data, the order number and the amount. The track data is plain for the TL channel and otherwise
 * encrypted with the PIN pad. The Bundle goes to PinInputControl, which then runs PIN entry.
 */
package com.youzan.pay.channel_sdk.listener;

import android.os.Bundle;
import android.os.Handler;

import com.unionpay.cloudpos.OperationListener;
import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.msr.MSROperationResult;
import com.unionpay.cloudpos.msr.MSRTrackData;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.poscontrol.POSCardDeviceControl;
import com.youzan.pay.channel_sdk.poscontrol.PinInputControl;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

// 刷卡监听器

public class MSRCardListener implements OperationListener {
    private String pan;
    private String track2;
    private String track3;
    /**
     * Must be set through setPinInputControl before any swipe result arrives, because the success
     * path uses it without a null check.
     */
    PinInputControl pinInputControl;
    private Handler handler;
    private POSCardDeviceControl.CardOperateTask cardOperateTask;
    private PINPadDevice pinPadDevice;
    private Bundle resultBundle;
    private PayRequest payRequest;

    public void setPinInputControl(PinInputControl pinInputControl) {
        this.pinInputControl = pinInputControl;
    }

    public MSRCardListener(POSCardDeviceControl.CardOperateTask cardOperateTask, PINPadDevice pinPadDevice, Handler handler, PayRequest payRequest) {
        this.handler = handler;
        this.cardOperateTask = cardOperateTask;
        this.pinPadDevice = pinPadDevice;
        this.handler = handler;
        this.payRequest = payRequest;
    }
    @Override
    public void handleResult(OperationResult operationResult) {
        resultBundle = new Bundle();
        int resultStatus = operationResult.getResultCode();
        // -4 only marks the swipe listener as cancelled; CardOperateTask stops polling once the IC
        // listener has also reported its own cancel.
        if (resultStatus == -4) {
            //取消刷卡；
            cardOperateTask.setCanceled(true);
        }
        else if (resultStatus == 1) {
            // 读取成功，解析磁道数据
            MSRTrackData trackData = ((MSROperationResult)operationResult).getMSRTrackData();
            // Index 1 is read as track 2 and index 2 as track 3. A missing track 2 counts as a
            // failed swipe and publishes -1, which prompts and restarts listening two seconds
            // later.
            byte[] track2Data = trackData.getTrackData(1);
            byte[] track3Data = trackData.getTrackData(2);
            if (track2Data != null) {
                String trackData2 = new String(track2Data);
                LogUtil.warn("youzan-pos", "test-track2:***");
                // Track 2 must contain '=' with at least five characters after it. Four expiry
                // digits follow the separator, so character 4 is the first service-code digit:
                // '...=2512201...' splits to '2512201...', giving '2'.
                String arr[] = trackData2.split("=");
                String service_code = arr[1].substring(4, 5);
                pan = Utils.beforeSeparator(trackData2);
                pinInputControl.setPan(pan);
                LogUtil.info("ContentValues", "test-主账号:***");
                // Publishing -2 shows the insert-card prompt and restarts both readers; no PIN is
                // requested.
                if (service_code.equals("2") | service_code.equals("6")) {// 服务代码表明为芯片卡
                    // 提示插卡;
                    cardOperateTask.publishUpdate(-2);
                } else {// 发起Pin输入及联机交易
                    POSRepository repository = POSRepository.getInstance();
                    if (repository.getChannelType(pinInputControl.getContext()) == ChannelType.TL) {
                        track2 = trackData2;
                    } else {
                        track2 = Utils.encryptPan(trackData2, pinPadDevice);
                    }
                    LogUtil.warn("youzan-pos", "***");
                    // A swipe without track 3 clears any value left from an earlier swipe.
                    if(null == track3Data) {
                        track3 = null;
                    }else {
                        String trackData3 = new String(track3Data);
                        repository = POSRepository.getInstance();

                        if (repository.getChannelType(pinInputControl.getContext()) == ChannelType.TL) {
                            track3 = trackData3;
                        } else {
                            track3 = Utils.encryptPan(trackData3, pinPadDevice);
                        }
                    }

                    // 设置bundle，即放置要显示的数据
                    resultBundle.putString("PAN", pan);
                    resultBundle.putString("TRACK2", track2);
                    resultBundle.putString("TRACK3", track3);
                    resultBundle.putString("orderNum", payRequest.getOrderNum());
                    // The amount is truncated to an int before being formatted into the
                    // twelve-digit money field.
                    resultBundle.putString("money", Utils.formatTwelveDigits(payRequest.getAmount().intValue()));
                    pinInputControl.setCardType(GetCardType.swipe);
                    pinInputControl.setBundle(resultBundle);
                    pinInputControl.setCardOperateTask(cardOperateTask);
                    pinInputControl.setPinPadDevice(pinPadDevice);
                    pinInputControl.requestPin(handler);
                }
            }
            else {
                // 刷卡失败。
                cardOperateTask.publishUpdate(-1);
            }

        }
	    }
}
