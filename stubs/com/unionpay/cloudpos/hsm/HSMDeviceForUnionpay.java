package com.unionpay.cloudpos.hsm;

/**
 * Stand-in for the UnionPay CloudPOS API: the HSM as UnionPay's own apps use it.
 */
public interface HSMDeviceForUnionpay extends HSMDevice {
}
