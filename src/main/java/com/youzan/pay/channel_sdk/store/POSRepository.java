package com.youzan.pay.channel_sdk.store;

import android.content.Context;
import android.os.Build;

import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.bean.ChannelType;
import com.youzan.pay.channel_sdk.utils.LangUtil;
import com.youzan.pay.channel_sdk.utils.SPUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

/**
 * 终端/商户信息存储
 */
public class POSRepository {

    private static final POSRepository INSTANCE = new POSRepository();

    public static POSRepository getInstance() {
        return INSTANCE;
    }

    /**
     * 终端签到渠道, 未配置时为一鸣渠道
     */
    public ChannelType getChannelType(Context context) {
        String name = (String) SPUtil.getSharedData(context, "channelType", ChannelType.YM.name());
        return ChannelType.valueOf(name);
    }

    /** 终端主密钥在密码键盘中的索引, 工作密钥 PIK/TDK/MAK 的索引 */
    public static final int MASTER_KEY_ID = 22;
    public static final int PIN_KEY_ID = 23;
    public static final int TRACK_KEY_ID = 24;
    public static final int MAC_KEY_ID = 25;

    private static String get(Context context, String key) {
        return (String) SPUtil.getSharedData(context, key, "");
    }

    /** 收单主机地址 */
    public String getServerHost(Context context) {
        return get(context, "serverHost");
    }

    public int getServerPort(Context context) {
        return (Integer) SPUtil.getSharedData(context, "serverPort", 0);
    }

    public void saveServer(Context context, String host, int port) {
        SPUtil.putSharedData(context, "serverHost", host);
        SPUtil.putSharedData(context, "serverPort", port);
    }

    public String getMerchantName(Context context) {
        return get(context, "merchantName");
    }

    public String getMerchantNo(Context context) {
        return get(context, "merchantNo");
    }

    public String getTerminalNo(Context context) {
        return get(context, "terminalNo");
    }

    public void saveMerchantInfo(Context context, String terminalNo, String merchantNo, String merchantName) {
        SPUtil.putSharedData(context, "terminalNo", terminalNo);
        SPUtil.putSharedData(context, "merchantNo", merchantNo);
        SPUtil.putSharedData(context, "merchantName", merchantName == null ? "" : merchantName);
    }

    /** 设备序列号, 未保存时为设备本身的序列号 */
    public String getDeviceSn(Context context) {
        return (String) SPUtil.getSharedData(context, "deviceSn", Build.SERIAL);
    }

    public String getCardNo(Context context) {
        return get(context, "cardNo");
    }

    public String getTradeConfig(Context context) {
        return get(context, "tradeConfig");
    }

    public String getLastTradeDate(Context context) {
        return get(context, "lastTradeDate");
    }

    public void saveLastTradeDate(Context context, String date) {
        SPUtil.putSharedData(context, "lastTradeDate", date);
    }

    public void saveStan(Context context, String stan) {
        SPUtil.putSharedData(context, "stan", stan);
    }

    /** 签到状态, "01" 为已签到 */
    public String getCheckInStatus(Context context) {
        return get(context, "checkInStatus");
    }

    public void saveCheckInStatus(Context context, String status) {
        SPUtil.putSharedData(context, "checkInStatus", status);
    }

    /**
     * 保存签到下发的工作密钥(终端主密钥加密的密文): 记录密文, 并装入密码键盘
     */
    public void saveWorkKeys(Context context, byte[] pik, byte[] mak, byte[] tdk) {
        SPUtil.putSharedData(context, "pinKey", Utils.bytesToHex(pik));
        SPUtil.putSharedData(context, "macKey", Utils.bytesToHex(mak));
        SPUtil.putSharedData(context, "trackKey", Utils.bytesToHex(tdk));
        PINPadDevice pinPad = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
        try {
            pinPad.open();
            pinPad.updateUserKey(MASTER_KEY_ID, PIN_KEY_ID, pik);
            pinPad.updateUserKey(MASTER_KEY_ID, MAC_KEY_ID, mak);
            pinPad.updateUserKey(MASTER_KEY_ID, TRACK_KEY_ID, tdk);
        } catch (DeviceException e) {
            throw LangUtil.wrap(e, "工作密钥装入密码键盘失败");
        } finally {
            try {
                pinPad.close();
            } catch (DeviceException ignored) {
            }
        }
    }
}
