/*
 * Runs terminal check-in on a background thread. It opens the PIN pad and loads the terminal and
 * merchant ids: the TL channel queries them remotely by device serial number, and other channels
 * read them from local storage. It then sends an ISO 8583 check-in request over a socket and
 * splits field 62 of the reply into working keys, which are stored together with a check-in
 * status. The listener receives a single map whose `retCode` tells success from final failure.
 * Failed attempts are retried while the retry counter lasts.
 */
package com.youzan.pay.channel_sdk.handle;

import android.content.Context;

import com.unionpay.cloudpos.DeviceException;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk._8583.ISO8583Response;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.TLISO8583Request;
import com.youzan.pay.channel_sdk._8583.YMISO8583Request;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.bean.MerchantQueryResult;
import com.youzan.pay.channel_sdk.listener.CheckInListener;
import com.youzan.pay.channel_sdk.service.PayService;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.SocketUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.util.HashMap;

/**
 *
 * 签到线程
 *
 */
class CheckInThread extends Thread {
    private PINPadDevice pinPad;
    private Context context;
    private CheckInListener listener;
    private String mchName;

    private String mchId;
    private String terminalId;
    /**
     * Retries left after the first attempt. Starting at 3, this allows at most four attempts in
     * total; it is decremented once per retry and never reset.
     */
    private long retryCount;
    private ChannelType channelType;

    /**
     * @param pinPad   设备
     */
    public CheckInThread(PINPadDevice pinPad, Context context, CheckInListener listener) {
        this.pinPad = pinPad;
        this.context = context;
        this.listener = listener;
        this.retryCount = 3;
    }

    /**
     * 保存工作秘钥
     */
    private void saveWorkKey(final Context context, final byte[] workKey, final byte[] pik, final byte[] tak) {
        POSRepository.getInstance().saveWorkKeys(context, workKey, pik, tak);
    }


    /**
     * 解析返回数据
     */
    private boolean parseCheckInResponse(byte[] retData) {
        boolean flag = true;
        POSRepository posRepository = POSRepository.getInstance();
        // 解析返回CA公钥加密对称密钥
        LogUtil.info("解析签到返回结果");
        String heString = Utils.bytesToHex(retData);

        // The reply is parsed as hex text. The TL channel uses the secondary-bitmap parser and
        // every other channel uses the message-bitmap parser, so `channelType` must already be set
        // by `loadMerchantInfo`.
        HashMap<Integer, String> retHashMap = ChannelType.TL.equals(this.channelType) ? ISO8583Util.parseSecondaryBitmapAlt(heString)
                : ISO8583Util.parseMessageBitmapAlt(heString);
        LogUtil.info("开始存储工作秘钥");

        ISO8583Response response = new ISO8583Response();
        response.setFields(retHashMap);
        // Only a reply marked successful yields keys; otherwise the attempt counts as failed
        // without touching storage.
        if (response.success) {
            // 取重用密钥组
            String wKeyGroup = response.getFields().get(62);

            // 在要取的数据内容
            if (ChannelType.TL.equals(channelType)) {
                // A 6-character prefix is dropped for TL and a 4-character prefix otherwise. The
                // remainder must hold at least 120 characters, or `substring` throws. That
                // exception is caught in `sendCheckInRequest` and counted as a failed attempt.
                wKeyGroup = wKeyGroup.substring(6, wKeyGroup.length());
            } else { // 默认为易联
                wKeyGroup = wKeyGroup.substring(4, wKeyGroup.length());
            }

            // 取出PIK
            String wKeyPIK = wKeyGroup.substring(00, 40);
            // 取出MAK
            String wKeyMAK = wKeyGroup.substring(40, 80);
            // 取出TAK
            String wKeyTAK = wKeyGroup.substring(80, 120);

            // 取出LMK加密的PIK Y
            wKeyPIK = wKeyPIK.substring(0, 32);
            // 取出MAC校验
            wKeyMAK = wKeyMAK.substring(0, 16);
            // 取出TAK Y
            wKeyTAK = wKeyTAK.substring(0, 32);

            // 保存PIK
            byte[] PIK = HEX.hexToBytes(wKeyPIK);

            // The 16 MAK hex characters are doubled to 32, giving 16 bytes. TAK is built by
            // `Utils.packHex` from the ASCII bytes of its hex text, not by `hexToBytes`.
            byte[] MAK = Utils.hexToBytes(wKeyMAK + wKeyMAK);
            byte[] TAK = Utils.packHex(wKeyTAK.getBytes());
            try {
                // Keys are saved first and the status "01" second. An exception from either step
                // makes this attempt return false.
                saveWorkKey(context, PIK, MAK, TAK);
                posRepository.saveCheckInStatus(context, "01");
                LogUtil.info("工作秘钥保存成功");
            } catch (Exception e) {
                LogUtil.info("工作秘钥保存失败");
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 签到失败后，重试3次。
     */
    private void checkInWithRetry() {
        // A failed open is only logged, and the attempt still goes ahead.
        try {
            pinPad.open();
        } catch (Exception e) {
            LogUtil.info("设备打开失败", e);
        }
        try {
            // `&&` makes `loadMerchantInfo` run first; it sets `channelType`, `terminalId` and
            // `mchId`, which the request needs. If it fails, no request is sent. Success reports
            // `retCode` "K3".
            if (loadMerchantInfo() && sendCheckInRequest()) {
                listener.onCheckInResult(new HashMap<String, Object>() {{
                    put("retCode", "K3");
                }});
            } else if (retryCount > 0) {
                --retryCount;
                // Each retry recurses, so it reopens the PIN pad and runs its own close in its own
                // finally. Recursion depth is bounded by `retryCount`.
                checkInWithRetry();
            } else {
                // Reached only after all retries fail, so the listener is called exactly once per
                // run.
                listener.onCheckInResult(new HashMap<String, Object>() {{
                    put("retCode", "-20");
                }});
            }
        } finally {
            try {
                pinPad.close();
            } catch (DeviceException e) {
                LogUtil.info("设备关闭异常", e);
            }
        }
    }

    /**
     * 发送请求
     */
    private boolean sendCheckInRequest() {
        // TL builds a network request and every other channel a logon request, both from the ids
        // loaded just before.
        byte[] sendData = channelType == ChannelType.TL ?
                TLISO8583Request.buildNetworkRequest(terminalId, mchId) :
                YMISO8583Request.buildLogonRequest(terminalId, mchId);

        POSRepository pos = POSRepository.getInstance();
        // Host and port are reread from the repository on every attempt.
        String serviceIP = pos.getServerHost(context);
        int servicePort = pos.getServerPort(context);

        boolean result;
        try {
            // A socket error, timeout or parse exception turns into false here, which feeds the
            // retry logic.
            byte[] retData = new SocketUtil(serviceIP, servicePort).sendAndReceive(sendData);
            result = parseCheckInResponse(retData);
        } catch (Exception e) {
            LogUtil.info("签到失败", e);
            result = false;
        }

        return result;
    }

    /**
     * 加载商户的信息
     */
    public boolean loadMerchantInfo() {
        POSRepository pos = POSRepository.getInstance();
        // This field is reassigned on every attempt, so a changed stored channel takes effect on
        // the next retry.
        channelType = pos.getChannelType(context);
        MerchantQueryResult merchantQueryResult = null;
        LogUtil.info("[" + ChannelType.TL.getLabel() + "]签到重试");
        if (channelType == ChannelType.TL) {
            try {
                String posSn = pos.getDeviceSn(context);
                LogUtil.info("当前设备SN：" + posSn);
                // For TL, the ids come from a query by device serial number and are then saved
                // locally. A null result, or a null data object that causes an exception, makes
                // this return false.
                merchantQueryResult = PayService.getInstance().queryTermAndMchIdBySN(posSn);
                if (merchantQueryResult == null ) {
                    LogUtil.debug("通过渠道查询商户信息失败,查询结果:" + merchantQueryResult);
                    return false;
                }
                terminalId = merchantQueryResult.getData().getTerminal();
                mchId = merchantQueryResult.getData().getMch_id();
                mchName = merchantQueryResult.getData().getMch_name();
                POSRepository.getInstance().saveMerchantInfo(context, terminalId, mchId, mchName);
            } catch (Exception e) {
                LogUtil.info("通过渠道查询商户信息失败,查询结果:" + merchantQueryResult, e);
                return false;
            }
        } else {
            // Other channels read stored ids without checking them and always report success.
            terminalId = pos.getTerminalNo(context);
            mchId = pos.getMerchantNo(context);
        }
        return true;

    }

    @Override
    public void run() {
        super.run();

        // 加载商户信息
        // 进行签到并请求
        checkInWithRetry();
    }
}
