package com.youzan.pay.channel_sdk;

import android.content.Context;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.pay.channel_sdk.store.POSRepository;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.DES;

/** The terminal as a sign-in at the acquirer stand-in leaves it: that server, the test merchant, master and working keys. */
public final class SignedInTerminal {
    public static final String TERMINAL = "10000001";
    public static final String MERCHANT = "898310048160001";

    private SignedInTerminal() {
    }

    public static void at(Context context, Acquirer acquirer) throws Exception {
        POSRepository repository = POSRepository.getInstance();
        repository.saveServer(context, "127.0.0.1", acquirer.port());
        repository.saveMerchantInfo(context, TERMINAL, MERCHANT, "测试商户");
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);
        repository.saveWorkKeys(context, DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.pik),
                DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.mak), DES.des3encrypt(Acquirer.MASTER_KEY, acquirer.tdk));
    }
}
