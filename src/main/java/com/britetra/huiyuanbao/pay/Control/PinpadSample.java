package com.britetra.huiyuanbao.pay.Control;

import android.content.Context;

import com.landicorp.android.eptapi.pinpad.Pinpad;

/**
 * 密码键盘输入密码：密码块以 PIN 密钥加密后回调 onPinResult；取消时回调 onPinStart(0, true)
 */
public abstract class PinpadSample {
    private final Pinpad pinpad = new Pinpad(1, "IPP");

    public PinpadSample(Context context) {
    }

    public void startPinInput(byte[] pinLengths, String pan) {
        pinpad.startPinEntry(PinpadControl.PIN_KEY_ID, pinLengths, pan, new Pinpad.OnPinEntryListener() {
            @Override
            public void onInput(int length) {
                onPinStart(length, false);
            }

            @Override
            public void onConfirm(byte[] pinBlock) {
                onPinResult(pinBlock, true);
            }

            @Override
            public void onCancel() {
                onPinStart(0, true);
            }

            @Override
            public void onError(int code) {
                PinpadSample.this.onError(Pinpad.getErrorDescription(code));
            }
        });
    }

    protected abstract void onPinResult(byte[] pinBlock, boolean isOnlinePin);

    protected abstract void onError(String message);

    protected abstract void onPinStart(int sizeOfPin, Boolean isBypass);
}
