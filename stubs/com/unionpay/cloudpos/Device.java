package com.unionpay.cloudpos;

/**
 * Stand-in for the UnionPay CloudPOS API: a terminal device.
 */
public interface Device {
    void open() throws DeviceException;

    void close() throws DeviceException;
}
