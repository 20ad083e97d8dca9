package com.unionpay.cloudpos.hsm;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: HSM specification.
 */
public interface HSMDeviceSpec extends DeviceSpec {
    int[] getAlgorithms();
}
