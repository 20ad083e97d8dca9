package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contact CPU card driver (Landi A8 terminal SDK): powerUp(listener) powers up the
 * inserted card and reports its ATR; powering up with no card in the slot reports failure.
 */
public class InsertCpuCardDriver {
    private byte[] atr;

    /** The card reader sets the ATR of the inserted card (null when the slot is empty). */
    public void setCard(byte[] atr) {
        this.atr = atr;
    }

    public void powerUp(OnPowerupListener listener) throws RequestException {
        if (atr == null) {
            listener.onFail(0x8F);
        } else {
            listener.onPowerUp(1, atr.clone());
        }
    }

    public static abstract class OnPowerupListener {
        /** powered up: protocol and ATR */
        public abstract void onPowerUp(int protocol, byte[] atr);

        /** power-up failed */
        public abstract void onFail(int code);

        /** service crashed */
        public abstract void onCrash();
    }
}
