package com.unionpay.cloudpos.pinpad;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: PIN pad specification.
 */
public interface PINPadDeviceSpec extends DeviceSpec {
    int getCounts();

    boolean isInternal(int index);

    boolean canShowText(int index);

    boolean canGetRandom(int index);
}
