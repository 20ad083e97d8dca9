/*
 * Runs one card search across up to three readers (magnetic, IC contact and RF contactless),
 * chosen by a bit mask, and reports results through a listener. The first reader that finds a card
 * or fails closes the other readers. IC cards are then powered up and RF cards activated before
 * their result is delivered. checkCard wraps search with a timeout posted on the main looper, and
 * any callback cancels that timeout. The single instance owns the three reader singletons and the
 * pending timeout task.
 */
package com.landicorp.pbocengine.reader;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.pbocengine.data.MagCardData;

public class CardReader {
    /**
     * Single shared instance, so all callers share the same readers and the same pending timeout.
     */
    private static final CardReader INSTANCE = new CardReader();

    private IMagCardReader magCardReader = IMagCardReader.getInstance();
    private IICCardReader icCardReader = IICCardReader.getInstance();
    private IRFCardReader rfCardReader = IRFCardReader.getInstance();

    /**
     * Holds the pending timeout or null. Scheduling cancels the previous task first, so this field
     * tracks at most one task.
     */
    private Runnable timeoutTask;
    private Handler handler;

    private CardReader() {
        // Uses the main looper, so the timeout callback runs on the main thread whichever thread
        // called checkCard.
        handler = new Handler(Looper.getMainLooper());
    }

    public static CardReader getInstance() {
        return INSTANCE;
    }

    private void scheduleTimeout(int seconds, final OnCheckCardListener listener) {
        // Cancelling first keeps a timer from an earlier checkCard from firing during a new
        // search.
        cancelTimeout();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                listener.onTimeout();
            }
        };
        // Zero or negative seconds fall back to 30, so 0 gives a 30000 ms delay and 15 gives 15000
        // ms. The task only calls onTimeout and does not close the readers.
        handler.postDelayed(timeoutTask, (seconds <= 0 ? 30 : seconds) * 1000);
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    // mask bits: 1 = magnetic, 2 = IC, 4 = RF
    public void stopReaders(int mask) {
        // Each bit is tested on its own. For example, mask 6 (2|4) closes the IC and RF readers
        // and leaves the magnetic reader searching.
        boolean stopMag = (mask & 1) != 0;
        boolean stopIc = (mask & 2) != 0;
        boolean stopRf = (mask & 4) != 0;
        if (stopMag) {
            magCardReader.close();
        }
        if (stopIc) {
            icCardReader.close();
        }
        if (stopRf) {
            rfCardReader.close();
        }
    }

    public void checkCard(int mask, int timeoutSeconds, OnCheckCardListener listener) {
        scheduleTimeout(timeoutSeconds, listener);
        search(mask, new OnSearchListenerEx() {

            @Override
            public void onError(int code, String message) {
                // Every callback cancels the timer before forwarding, so a result delivered before
                // the delay ends removes the pending onTimeout. The callbacks themselves are
                // passed through unchanged.
                cancelTimeout();
                listener.onError(code, message);
            }

            @Override
            public void onData(int code, byte[] data) {
                cancelTimeout();
                listener.onData(code, data);
            }

            @Override
            public void onRfDriver(RFDriver rfDriver) {
                cancelTimeout();
                listener.onRfDriver(rfDriver);
            }

            @Override
            public void onMagCardRead(MagCardData data) {
                cancelTimeout();
                listener.onMagCardRead(data);
            }

            @Override
            public void onIcError(int code, String message) {
                cancelTimeout();
                listener.onIcError(code, message);
            }

            @Override
            public void onRfError(int code, String message) {
                cancelTimeout();
                listener.onRfError(code, message);
            }
        });
    }

    public void search(int mask, final OnSearchListenerEx listener) {
        boolean searchMag = (mask & 1) != 0;
        boolean searchIc = (mask & 2) != 0;
        boolean searchRf = (mask & 4) != 0;
        if (searchMag) {
            // A swipe result, good or bad, stops the IC and RF readers (mask 6) before the
            // listener hears about it.
            magCardReader.search(new IMagCardReader.OnSwipeListener() {
                @Override
                public void onError(int code, String message) {
                    // stop the IC and RF readers
                    stopReaders(6);
                    listener.onError(code, message);
                }

                @Override
                public void onCardRead(MagCardData data) {
                    stopReaders(6);
                    listener.onMagCardRead(data);
                }
            });
        }
        if (searchIc) {
            icCardReader.waitForInsert(new IICCardReader.OnInsertListener() {

                @Override
                public void onInserted() {
                    // stop the magnetic and RF readers
                    stopReaders(5);
                    // The card is powered up only after insertion. Power-up results go to onData
                    // or onIcError, carrying what the power-up callback delivered.
                    icCardReader.powerUp(new IICCardReader.OnPowerUpListener() {
                        @Override
                        public void onPowerUpError(int code, String message) {
                            listener.onIcError(code, message);
                        }

                        @Override
                        public void onPowerUpData(int code, byte[] data) {
                            listener.onData(code, data);
                        }
                    });
                }

                @Override
                public void onError(int code, String message) {
                    // An IC search failure also stops the magnetic and RF readers (mask 5), so one
                    // error ends the whole search.
                    stopReaders(5);
                    listener.onIcError(code, message);
                }
            });
        }
        if (searchRf) {
            rfCardReader.search(new IRFCardReader.OnPassListener() {
                @Override
                public void onError(int code, String message) {
                    // stop the magnetic and IC readers
                    stopReaders(3);
                    listener.onRfError(code, message);
                }

                @Override
                public void onCardType(String s) {
                    stopReaders(3);
                    // The type string from the pass callback selects how the card is activated,
                    // and a successful activation hands the RFDriver to onRfDriver.
                    rfCardReader.activate(s, new IRFCardReader.OnActivateListener() {
                        @Override
                        public void onError(int code, String message) {
                            listener.onRfError(code, message);
                        }

                        @Override
                        public void onActivated(RFDriver rfDriver) {
                            listener.onRfDriver(rfDriver);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels the timer and closes all three readers, whichever were started.
     */
    public void stop() {
        cancelTimeout();
        closeReaders();
    }

    /**
     * Closes all three readers without touching the timer, the same as stopReaders(7).
     */
    public void closeReaders() {
        magCardReader.close();
        icCardReader.close();
        rfCardReader.close();
    }

    /**
     * Mirrors the IC and RF reader listener shapes for the static adapter classes below.
     */
    public interface OnPowerUpListener {
        void onPowerUpError(int code, String message);

        void onPowerUpData(int code, byte[] data);
    }

    public interface OnActivateListener {
        void onError(int code, String message);

        void onActivated(RFDriver rfDriver);
    }

    /**
     * Callback set for the static adapters below, which report a found RF card by its type string
     * instead of an activated driver.
     */
    public interface OnSearchListener {
        void onError(int code, String message);

        void onMagCardRead(MagCardData data);

        void onRfCardFound(String cardType);

        void onIcError(int code, String message);

        void onRfError(int code, String message);

        void onTimeout();
    }

    /**
     * Callback set used by search: IC results arrive as power-up data and RF results as an
     * activated RFDriver.
     */
    public interface OnSearchListenerEx {
        void onError(int code, String message);

        void onData(int code, byte[] data);

        void onRfDriver(RFDriver rfDriver);

        void onMagCardRead(MagCardData data);

        void onIcError(int code, String message);

        void onRfError(int code, String message);
    }

    /**
     * Adds onTimeout, which checkCard's timer calls when no result arrives within the delay.
     */
    public interface OnCheckCardListener extends OnSearchListenerEx {
        void onTimeout();
    }

    /**
     * Builds the mask read by search and stopReaders. For example, (true, false, true) gives 1|4 =
     * 5, and all false gives 0, with which search starts no reader.
     */
    public static int buildReaderMask(boolean searchMag, boolean searchIc, boolean searchRf) {
        int mask = 0;
        if (searchMag) {
            mask |= 1;
        }
        if (searchIc) {
            mask |= 2;
        }
        if (searchRf) {
            mask |= 4;
        }
        return mask;
    }

    /**
     * Adapter form of the magnetic branch of search: it stops the IC and RF readers (mask 6) and
     * forwards to an OnSearchListener.
     */
    static class MagSwipeListener implements IMagCardReader.OnSwipeListener {
        CardReader reader;
        private CardReader.OnSearchListener listener;

        @Override
        public void onError(int code, String message) {
            // stop the IC and RF readers
            reader.stopReaders(6);
            listener.onError(code, message);
        }

        @Override
        public void onCardRead(MagCardData data) {
            reader.stopReaders(6);
            listener.onMagCardRead(data);
        }
    }

    /**
     * Adapter for the IC insert callback; its error path stops the magnetic and RF readers (mask
     * 5) before forwarding.
     */
    static class IcInsertListener implements IICCardReader.OnInsertListener {
        CardReader reader;
        private CardReader.OnSearchListener listener;

        @Override
        public void onInserted() {
            // stop the magnetic and RF readers
            reader.stopReaders(5);
            listener.onTimeout();
        }

        @Override
        public void onError(int code, String message) {
            reader.stopReaders(5);
            listener.onIcError(code, message);
        }
    }

    /**
     * Adapter for the RF pass callback: it stops the magnetic and IC readers (mask 3) and reports
     * the type string without activating the card.
     */
    static class RfPassListener implements IRFCardReader.OnPassListener {
        CardReader reader;
        private CardReader.OnSearchListener listener;

        @Override
        public void onError(int code, String message) {
            // stop the magnetic and IC readers
            reader.stopReaders(3);
            listener.onRfError(code, message);
        }

        @Override
        public void onCardType(String type) {
            reader.stopReaders(3);
            listener.onRfCardFound(type);
        }
    }

    /**
     * Passes IC power-up results through unchanged to CardReader.OnPowerUpListener.
     */
    static class IcPowerUpListener implements IICCardReader.OnPowerUpListener {
        private CardReader.OnPowerUpListener listener;

        @Override
        public void onPowerUpError(int code, String message) {
            listener.onPowerUpError(code, message);
        }

        @Override
        public void onPowerUpData(int code, byte[] data) {
            listener.onPowerUpData(code, data);
        }
    }

    /**
     * Passes RF activation results through unchanged to CardReader.OnActivateListener.
     */
    static class RfActivateListener implements IRFCardReader.OnActivateListener {
        private CardReader.OnActivateListener listener;

        @Override
        public void onError(int code, String message) {
            listener.onError(code, message);
        }

        @Override
        public void onActivated(RFDriver rfDriver) {
            listener.onActivated(rfDriver);
        }
    }
}
