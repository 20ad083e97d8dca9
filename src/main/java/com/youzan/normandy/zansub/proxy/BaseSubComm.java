package com.youzan.normandy.zansub.proxy;

import android.os.Bundle;

/**
 * 副屏通信：由路由 (//sub/...) 实例化，把数据送到T1 7寸副屏
 */
public abstract class BaseSubComm {

    protected final SunMi7Proxy proxy;

    public BaseSubComm(SunMi7Proxy proxy) {
        this.proxy = proxy;
    }

    public abstract void send(Bundle extras);
}
