package com.jalrarix.poscore.cmdbridge;

import com.jalrarix.poscore.install.TWeiposImpl;

class DownloadUtilClosure implements TWeiposImpl.OnInitListener {
    private DownloadUtil.Waiter waiter;

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onError(String error) {
        System.out.println("sdk init err:"+error);
        waiter.set(false);
    }

    @Override
    public void onConnected() {
        System.out.println("sdk init ok");
        waiter.set(true);
    }
}
