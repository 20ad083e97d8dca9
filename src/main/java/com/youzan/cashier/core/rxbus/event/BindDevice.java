/*
 * Event built with a device id that it stores in a private field.
 */
package com.youzan.cashier.core.rxbus.event;

public class BindDevice {
    public BindDevice (String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;
}
