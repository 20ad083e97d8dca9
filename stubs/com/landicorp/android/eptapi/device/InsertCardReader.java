package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contact (insert) card reader (Landi A8 terminal SDK): a(driverName) gives
 * the card driver, a(listener) waits for a card, b() stops waiting. A card pushed into the slot
 * ({@link #insert}) is reported on the main thread; a test chip card goes to the EMV kernel stand-in as well.
 * Obfuscated names as the callers use them.
 */
public class InsertCardReader {
    private static final InsertCardReader INSTANCE = new InsertCardReader();

    private final InsertCpuCardDriver cpuDriver = new InsertCpuCardDriver();
    private OnSearchListener listener;

    public static InsertCardReader a() {
        return INSTANCE;
    }

    public Object a(String driverName) {
        return "CPU".equals(driverName) ? cpuDriver : null;
    }

    public void a(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public void b() throws RequestException {
        listener = null;
    }

    /** The cardholder inserts a chip card with this ATR (null takes it out). */
    public static boolean insert(byte[] atr) {
        return insert(atr, null);
    }

    /** The cardholder inserts a test chip card: its ATR powers up, its application answers the EMV kernel. */
    public static boolean insert(ChipCard card) {
        return insert(ChipCard.ATR, card);
    }

    private static boolean insert(byte[] atr, ChipCard card) {
        EMVL2.a().setCard(card);
        INSTANCE.cpuDriver.setCard(atr);
        final OnSearchListener target = INSTANCE.listener;
        if (atr == null || target == null) {
            return false;
        }
        INSTANCE.listener = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.f();
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** card inserted */
        public abstract void f();

        /** search failed */
        public abstract void a(int code);

        /** service crashed */
        public abstract void a();
    }
}
