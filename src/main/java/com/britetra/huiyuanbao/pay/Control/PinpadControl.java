package com.britetra.huiyuanbao.pay.Control;

import com.landicorp.android.eptapi.pinpad.Pinpad;

/**
 * 签到下发的工作密钥写入密码键盘：均以主密钥加密下发，写入后由密码键盘解密保存
 */
public class PinpadControl {
    public static final int MAIN_KEY_ID = 0;
    public static final int PIN_KEY_ID = 1;
    public static final int MAC_KEY_ID = 0x10;
    public static final int TD_KEY_ID = 0x100;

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
