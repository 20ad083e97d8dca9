package com.landicorp.android.eptapi.exception;

/**
 * Stand-in for the Landi EPT API checked exception of the same name (terminal SDK, not served by any registry).
 */
public class UnsupportMultiProcess extends Exception {
    public UnsupportMultiProcess() {
    }

    public UnsupportMultiProcess(String message) {
        super(message);
    }
}
