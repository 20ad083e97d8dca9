package com.unionpay.cloudpos.smartcardreader;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

import java.util.Map;

/**
 * Stand-in for the UnionPay CloudPOS API IC card reader (with the terminal's card-info and CA key extensions).
 */
public interface SmartCardReaderDevice extends Device {
    void open(int logicalDeviceId) throws DeviceException;

    void cancelRequest() throws DeviceException;

    void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException;

    void listenForCardAbsent(OperationListener listener, int timeout) throws DeviceException;

    SmartCardReaderOperationResult waitForCardPresent(int timeout) throws DeviceException;

    SmartCardReaderOperationResult waitForCardAbsent(int timeout) throws DeviceException;

    Map<String, String> getCardInfo(String cardType, String amount, String date);

    String getPublicKey(String index);

    void savePublicKey(String index, String value);

    String getPublicParam();

    void savePublicParam(String value);
}
