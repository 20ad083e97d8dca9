/*
 * Forwards file-send failures to the callback of the SunMi14 in sunMi14, passing on a string from
 * the failure event; success and progress events are ignored. sunMi14 must be set before any
 * failure arrives, as both failure handlers dereference it.
 */
package com.youzan.normandy.zansub.device;

import sunmi.ds.callback.ISendFilesCallback;

class SunMiSendFilesCallback implements ISendFilesCallback {

    SunMi14 sunMi14;

    @Override
    public void onSendSuccess(String s, long l) {

    }

    @Override
    public void onSendProcess(String s, long l, long l1) {

    }

    @Override
    public void onAllSendSuccess(long l) {

    }

    @Override
    public void onSendFileFaile(String s, int i, String s1) {
        if (sunMi14.callback != null) {
            sunMi14.callback.onFileReceived(s1);
        }
    }

    @Override
    public void onSendFaile(int i, String s) {
        if (sunMi14.callback != null) {
            sunMi14.callback.onFileReceived(s);
        }
    }
}
