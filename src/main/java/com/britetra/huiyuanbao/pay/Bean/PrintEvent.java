/*
 * Holds a success flag and a count fixed in the constructor, with no setters to change them
 * afterwards.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class PrintEvent {

    private boolean success;
    private int count;
    public PrintEvent(boolean success, int count) {
        super();
        this.success = success;
        this.count = count;
    }
    public int getCount() {
        return count;
    }
}
