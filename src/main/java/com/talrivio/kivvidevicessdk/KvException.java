/*
 * Checked exception that keeps its message in its own field and returns that field from
 * getMessage.
 */
package com.talrivio.kivvidevicessdk;

public class KvException extends Exception {
    String message;

    public KvException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
