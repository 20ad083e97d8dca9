package com.landicorp.android.eptapi.device;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.exception.RequestException;

/**
 * Stand-in for the Landi EPT API magnetic stripe reader (Landi A8 terminal SDK). One reader per terminal:
 * setTracks(tracks) chooses the tracks, searchCard(listener) starts a search, stopSearch() stops it; a card drawn
 * through the slot ({@link #swipe}) is reported to the searching listener on the main thread. The listener's
 * a(int[], String[]) keeps the name the callers use.
 */
public class MagCardReader {
    private static final MagCardReader INSTANCE = new MagCardReader();

    private int tracks = 7;
    private OnSearchListener listener;

    public static MagCardReader getInstance() {
        return INSTANCE;
    }

    public void setTracks(int tracks) throws RequestException {
        this.tracks = tracks;
    }

    public void searchCard(OnSearchListener listener) throws RequestException {
        this.listener = listener;
    }

    public void stopSearch() throws RequestException {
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
                    target.onFail(2);
                } else {
                    target.onTracksRead(exists, data);
                }
            }
        });
        return true;
    }

    public static abstract class OnSearchListener {
        /** service crashed */
        public abstract void onCrash();

        public abstract boolean a(int[] ints, String[] strings);

        /** tracks read */
        public abstract void onTracksRead(boolean[] isExists, String[] datas);

        /** read failed */
        public abstract void onFail(int code);
    }
}
