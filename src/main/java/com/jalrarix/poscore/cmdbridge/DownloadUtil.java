/*
 * Turns asynchronous SDK callbacks into values held in a Waiter. SdkInitListener stores true or
 * false when initialization connects or fails. InstallMessageCallback stores the install message
 * code when one of three completing codes arrives. Waiter.set records the value and wakes every
 * thread waiting on that Waiter's monitor.
 */
package com.jalrarix.poscore.cmdbridge;

import android.util.Log;

import com.jalrarix.poscore.install.TInstallManagerImp;
import com.jalrarix.poscore.install.TWeiposImpl;

public class DownloadUtil {
    /**
     * set() is synchronized so that notifyAll is legal and reaches threads waiting on this same
     * object. value is assigned before ready, so a reader that sees ready also sees the value.
     */
    public static class Waiter<T> {
        private volatile boolean ready;
        private volatile T value;

        public synchronized void set(T value){
            this.value = value;
            ready = true;
            notifyAll();
        }
    }

    static class SdkInitListener implements TWeiposImpl.OnInitListener {
        private DownloadUtil.Waiter waiter;

        SdkInitListener(DownloadUtil.Waiter waiter) {
            this.waiter = waiter;
        }

        /**
         * Nothing is stored here, so a disconnect alone does not release a waiter.
         */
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

    static class InstallMessageCallback implements TInstallManagerImp.InstallCallback {
        private DownloadUtil.Waiter waiter;

        InstallMessageCallback(DownloadUtil.Waiter waiter) {
            this.waiter = waiter;
        }

        /**
         * Codes 1, 2 and 4 complete the wait, passing the code itself. Code 0 only logs, and any
         * other code is ignored, so a waiter keeps waiting until a completing code arrives.
         */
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
}
