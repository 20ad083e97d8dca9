package com.youzan.cashier.core.sub;

import android.os.Bundle;

import com.youzan.normandy.zansub.proxy.BaseSubComm;
import com.youzan.normandy.zansub.proxy.SunMi7Proxy;

/**
 * //sub/inner/comm：T1 主机内部发往 7 寸副屏的消息，交给副屏页面（//sub/main）显示
 */
public class InnerComm extends BaseSubComm {

    public InnerComm(SunMi7Proxy proxy) {
        super(proxy);
    }

    @Override
    public void send(Bundle extras) {
        proxy.show("//sub/main", extras);
    }
}
