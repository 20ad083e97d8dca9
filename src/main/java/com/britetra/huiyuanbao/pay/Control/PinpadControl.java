package com.britetra.huiyuanbao.pay.Control;

import android.content.Context;
import android.util.Log;

import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.pinpad.IntWraper;

/**
 * 签到下发的工作密钥写入密码键盘：均以主密钥加密下发，写入后由密码键盘解密保存
 */
public class PinpadControl {
    public static final int MAIN_KEY_ID = 0;
    public static final int PIN_KEY_ID = 1;
    public static final int MAC_KEY_ID = 0x10;
    public static final int TD_KEY_ID = 0x100;

    /**
     * 打开密码键盘，未处于工作模式时切换到工作模式
     */
    public static void setupPinpad(Pinpad pinpad, Context context) {
        if (!pinpad.open()) {
            Log.e("test-打开Pinpad失败", Pinpad.getErrorDescription(pinpad.getLastError()));
        }
        if (!pinpad.queryWorkMode(new IntWraper()) && !pinpad.enterWorkMode()) {
            Log.e("test-切换工作模式失败", "---");
        }
    }

    public static boolean writePinKey(byte[] key, Pinpad pinpad) {
        return pinpad.loadWorkKey(MAIN_KEY_ID, PIN_KEY_ID, key);
    }

    public static boolean writeMacKey(byte[] key, Pinpad pinpad) {
        return pinpad.loadWorkKey(MAIN_KEY_ID, MAC_KEY_ID, key);
    }

    public static boolean writeTdKey(byte[] key, Pinpad pinpad) {
        return pinpad.loadWorkKey(MAIN_KEY_ID, TD_KEY_ID, key);
    }
}
