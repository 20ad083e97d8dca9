package com.unionpay.cloudpos.smartcardreader;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

import java.util.Map;

/**
 * Stand-in for the UnionPay CloudPOS API contact IC card reader (with the terminal's card-info extension).
 */
public interface SmartCardReaderDevice extends Device {
    void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException;

    Map<String, String> getCardInfo(String slot, String terminalNo, String merchantNo) throws DeviceException;
}
