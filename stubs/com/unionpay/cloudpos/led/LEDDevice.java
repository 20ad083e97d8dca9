package com.unionpay.cloudpos.led;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;

/**
 * Stand-in for the UnionPay CloudPOS API status LED.
 */
public interface LEDDevice extends Device {
    void open(int logicalID) throws DeviceException;

    void cancelRequest() throws DeviceException;

    void turnOn() throws DeviceException;

    void turnOff() throws DeviceException;

    void blink(long onTime, long offTime, int times) throws DeviceException;

    void blink(byte color, long onTime, long offTime, int times) throws DeviceException;

    void startBlink(long onTime, long offTime) throws DeviceException;

    void startBlink(long onTime, long offTime, int times) throws DeviceException;

    void startBlink(byte color, long onTime, long offTime, int times) throws DeviceException;

    void cancelBlink() throws DeviceException;

    int getStatus() throws DeviceException;

    int getLogicalID() throws DeviceException;
}
