package com.unionpay.cloudpos;

/**
 * Stand-in for the UnionPay CloudPOS API: the specification of a device.
 */
public interface DeviceSpec {
}
