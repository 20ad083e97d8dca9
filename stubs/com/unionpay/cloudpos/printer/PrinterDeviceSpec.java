package com.unionpay.cloudpos.printer;

import com.unionpay.cloudpos.DeviceSpec;

/**
 * Stand-in for the UnionPay CloudPOS API: printer specification.
 */
public interface PrinterDeviceSpec extends DeviceSpec {
    int getCounts();

    int getBaseFontHeight(int index);

    String[] getBarCodeFormat(int index);

    int getWidth(int index);

    boolean canSetDensity(int index);

    boolean canCutPaper(int index);
}
