package com.unionpay.cloudpos.rfcardreader;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

/**
 * Stand-in for the UnionPay CloudPOS API contactless card reader.
 */
public interface RFCardReaderDevice extends Device {
    void open(int logicalID, int mode) throws DeviceException;

    void cancelRequest() throws DeviceException;

    void listenForCardPresent(OperationListener listener, int timeout) throws DeviceException;

    void listenForCardAbsent(OperationListener listener, int timeout) throws DeviceException;

    RFCardReaderOperationResult waitForCardPresent(int timeout) throws DeviceException;

    RFCardReaderOperationResult waitForCardAbsent(int timeout) throws DeviceException;

    int getSpeed() throws DeviceException;

    void setSpeed(int speed) throws DeviceException;

    int getMode() throws DeviceException;
}
