package com.jalrarix.poscore.cmdbridge;

import android.util.Log;

import com.jalrarix.poscore.install.TInstallManagerImp;

class DownloadUtilClosure2 implements TInstallManagerImp.InstallCallback {
    private DownloadUtil.Waiter waiter;

    @Override
    public void onInstallMessage(String msg, int code) {
        System.out.println("String>>"+code);
        switch (code) {
            case 2:{
                Log.i("DownloadUtil", "not need downlaod:"+msg);
                waiter.set(code);
            }
            break;

            case 4: {
                Log.i("DownloadUtil", "install ok:"+msg);
                waiter.set(code);
            }
            break;


            case 1: {
                Log.i("DownloadUtil", "downlaod err:"+msg);
                //下载失败
                waiter.set(code);
            }
            break;

            case 0:
                Log.i("DownloadUtil", "downlaod ok:"+msg);
                break;
        }
    }
}
