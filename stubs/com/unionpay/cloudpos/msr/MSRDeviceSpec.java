package com.unionpay.cloudpos.msr;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: magnetic stripe reader specification.
 */
public interface MSRDeviceSpec extends DeviceSpec {
}
