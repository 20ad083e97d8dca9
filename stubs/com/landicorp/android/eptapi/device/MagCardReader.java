package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API magnetic stripe reader (Landi A8 terminal SDK). One reader per terminal:
 * a(tracks) chooses the tracks, a(listener) starts a search, b() stops it; a card drawn through the slot
 * ({@link #swipe}) is reported to the searching listener on the main thread. Obfuscated names as the callers use them.
 */
public class MagCardReader {
    private static final MagCardReader INSTANCE = new MagCardReader();

    private int tracks = 7;
    private OnSearchListener listener;

    public static MagCardReader a() {
        return INSTANCE;
    }

    public void a(int tracks) throws RequestException {
        this.tracks = tracks;
    }

    public void a(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public void b() throws RequestException {
        listener = null;
    }

    /** The cardholder swipes a card: tracks 1-3 as read from the stripe (empty when the card has none). */
    public static boolean swipe(final String track1, final String track2, final String track3) {
        final OnSearchListener target = INSTANCE.listener;
        if (target == null) {
            return false;
        }
        INSTANCE.listener = null;
        final int tracks = INSTANCE.tracks;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] data = {track1, track2, track3};
                boolean[] exists = new boolean[3];
                for (int i = 0; i < 3; i++) {
                    exists[i] = (tracks & (1 << i)) != 0 && data[i] != null && !data[i].isEmpty();
                    if (!exists[i]) {
                        data[i] = "";
                    }
                }
                if (!exists[0] && !exists[1] && !exists[2]) {
                    target.a(2);
                } else {
                    target.a(exists, data);
                }
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** service crashed */
        public abstract void a();

        public abstract boolean a(int[] ints, String[] strings);

        /** tracks read */
        public abstract void a(boolean[] isExists, String[] datas);

        /** read failed */
        public abstract void a(int code);
    }
}
