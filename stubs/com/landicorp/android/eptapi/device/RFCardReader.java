package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contactless card reader (Landi A8 terminal SDK): a(listener) searches for a
 * card, a(type) gives the driver, a(type, listener) activates the card, b() stops. A card held over the
 * reader ({@link #tap}) is reported on the main thread; a test chip card goes to the EMV kernel stand-in as well.
 * Obfuscated names as the callers use them.
 */
public class RFCardReader {
    private static final RFCardReader INSTANCE = new RFCardReader();

    private OnSearchListener listener;
    private int presentType = -1;

    public static RFCardReader a() {
        return INSTANCE;
    }

    public void a(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public RFDriver a(String cardType) throws RequestException {
        return "CPU".equals(cardType) || "PRO".equals(cardType) ? new RFCpuCardDriver() : new RFDriver(cardType);
    }

    public void a(String cardType, OnActiveListener listener) throws RequestException {
        if (presentType < 0) {
            listener.a(0xA7);
        } else {
            listener.a(a(cardType));
        }
    }

    public void b() throws RequestException {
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
        EMVL2.a().setCard(card);
        INSTANCE.presentType = cardType;
        final OnSearchListener target = INSTANCE.listener;
        if (target == null) {
            return false;
        }
        INSTANCE.listener = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(cardType);
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** service crashed */
        public abstract void a();

        /** card found */
        public abstract void a(int type);

        /** search failed */
        public abstract void b(int type);
    }

    public static abstract class OnActiveListener {
        public abstract void a();

        public abstract void a(int code);

        public abstract void a(RFDriver driver);

        public abstract void a(String type);
    }
}
