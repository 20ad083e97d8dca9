/*
 * Holds a print outcome, a success flag and a result code, and offers no accessors.
 */
package com.youzan.pay.channel_sdk.bean;

public class PrintEvent {

    private boolean succeeded;

    private int resultCode;


    public PrintEvent(boolean succeeded, int resultCode) {
        this.succeeded = succeeded;
        this.resultCode = resultCode;
    }
}
