package com.britetra.huiyuanbao.pay;

import android.content.Context;

import com.britetra.huiyuanbao.pay.Control.PinpadControl;
import com.britetra.huiyuanbao.pay.utils.SaveUtil;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.google.gson.JsonObject;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.server.CashierServer;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.zenvavan.util.data.DES;

/** The huiyuanbao terminal as sign-in leaves it: pointed at the acquirer (share_data ip/port), its keys in the pinpad. */
public final class HybTerminal {
    private HybTerminal() {
    }

    public static void connect(Acquirer acquirer) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putInt("port", acquirer.port()).commit();
        SaveUtil.saveTerminalInfo("123456789012345", "12345678");
        Pinpad.loadMainKey(PinpadControl.MAIN_KEY_ID, Acquirer.MASTER_KEY);
        Pinpad pinpad = new Pinpad(1, "IPP");
        PinpadControl.writePinKey(DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.pik), pinpad);
        PinpadControl.writeMacKey(DES.des3encrypt(Acquirer.MASTER_KEY, Arrays.copyOf(acquirer.mak, 8)), pinpad);
        PinpadControl.writeTdKey(DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.tdk), pinpad);
    }

    /** The first trade result the terminal noticed to the payment gateway (it posts on a worker thread). */
    public static JsonObject notice(CashierServer server) throws InterruptedException {
        for (int i = 0; i < 100 && server.cardNotices().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return server.cardNotices().get(0);
    }
}
