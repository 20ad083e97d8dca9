package com.unionpay.cloudpos.rfcardreader;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: contactless reader specification.
 */
public interface RFCardReaderDeviceSpec extends DeviceSpec {
    int[] getSupportedModes();

    boolean isRemovable();
}
