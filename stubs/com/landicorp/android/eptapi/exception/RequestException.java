package com.landicorp.android.eptapi.exception;

/**
 * Stand-in for the Landi EPT API checked exception of the same name (terminal SDK, not served by any registry).
 */
public class RequestException extends Exception {
    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }
}
