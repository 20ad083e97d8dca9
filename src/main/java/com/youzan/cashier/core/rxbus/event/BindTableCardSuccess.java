/*
 * Carries one success flag, set by its constructor.
 */
package com.youzan.cashier.core.rxbus.event;

public class BindTableCardSuccess {

    public BindTableCardSuccess(boolean success) {
        this.success = success;
    }

    public boolean success;
}
