package com.unionpay.cloudpos.led;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: LED specification.
 */
public interface LEDDeviceSpec extends DeviceSpec {
    int getCounts();

    byte[] getColors(int index);

    boolean canQuickBlink(int index);

    boolean canSlowBlink(int index);
}
