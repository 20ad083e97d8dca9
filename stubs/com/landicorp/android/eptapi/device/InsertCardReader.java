package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.emv.ChipCard;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API contact (insert) card reader (Landi A8 terminal SDK): getDriver(driverName)
 * gives the card driver, searchCard(listener) waits for a card, stopSearch() stops waiting. A card pushed into the
 * slot ({@link #insert}) is reported on the main thread; a test chip card goes to the EMV kernel stand-in as well.
 */
public class InsertCardReader {
    private static final InsertCardReader INSTANCE = new InsertCardReader();

    private final InsertCpuCardDriver cpuDriver = new InsertCpuCardDriver();
    private OnSearchListener listener;

    public static InsertCardReader getInstance() {
        return INSTANCE;
    }

    public Object getDriver(String driverName) {
        return "CPU".equals(driverName) ? cpuDriver : null;
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public void stopSearch() throws RequestException {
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
        EMVL2.getInstance().setCard(card);
        INSTANCE.cpuDriver.setCard(atr);
        final OnSearchListener target = INSTANCE.listener;
        if (atr == null || target == null) {
            return false;
        }
        INSTANCE.listener = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onCardInserted();
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** card inserted */
        public abstract void onCardInserted();

        /** search failed */
        public abstract void onFail(int code);

        /** service crashed */
        public abstract void onCrash();
    }
}
