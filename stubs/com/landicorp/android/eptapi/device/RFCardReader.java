package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contactless card reader (Landi A8 terminal SDK): searchCard(listener) searches
 * for a card, getDriver(type) gives the driver, activate(type, listener) activates the card, stopSearch() stops. A
 * card held over the reader ({@link #tap}) is reported on the main thread; a test chip card goes to the EMV kernel
 * stand-in as well.
 */
public class RFCardReader {
    private static final RFCardReader INSTANCE = new RFCardReader();

    private OnSearchListener listener;
    private int presentType = -1;

    public static RFCardReader getInstance() {
        return INSTANCE;
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public RFDriver getDriver(String cardType) throws RequestException {
        return "CPU".equals(cardType) || "PRO".equals(cardType) ? new RFCpuCardDriver() : new RFDriver(cardType);
    }

    public void activate(String cardType, OnActiveListener listener) throws RequestException {
        if (presentType < 0) {
            listener.onFail(0xA7);
        } else {
            listener.onActivated(getDriver(cardType));
        }
    }

    public void stopSearch() throws RequestException {
        listener = null;
    }

    /** A contactless card of the given type (2-4 PRO, 5 type B) comes into the field. */
    public static boolean tap(int cardType) {
        return tap(cardType, null);
    }

    /** The cardholder taps a contactless test chip card (PRO type). */
    public static boolean tap(ChipCard card) {
        return tap(2, card);
    }

    private static boolean tap(final int cardType, ChipCard card) {
        EMVL2.getInstance().setCard(card);
        INSTANCE.presentType = cardType;
        final OnSearchListener target = INSTANCE.listener;
        if (target == null) {
            return false;
        }
        INSTANCE.listener = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCardFound(cardType);
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** service crashed */
        public abstract void onCrash();

        /** card found */
        public abstract void onCardFound(int type);

        /** search failed */
        public abstract void onFail(int code);
    }

    public static abstract class OnActiveListener {
        public abstract void onCrash();

        public abstract void onFail(int code);

        public abstract void onActivated(RFDriver driver);

        public abstract void onUnsupported(String type);
    }
}
