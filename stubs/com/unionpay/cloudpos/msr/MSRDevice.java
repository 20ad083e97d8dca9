package com.unionpay.cloudpos.msr;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

/**
 * Stand-in for the UnionPay CloudPOS API magnetic stripe reader.
 */
public interface MSRDevice extends Device {
    void open(int logicalID) throws DeviceException;

    void open(int logicalID, int keyIndex) throws DeviceException;

    void cancelRequest() throws DeviceException;

    void listenForSwipe(OperationListener listener, int timeout) throws DeviceException;

    void listenForEncryptSwipe(byte keyIndex, OperationListener listener, int timeout) throws DeviceException;

    MSROperationResult waitForSwipe(int timeout) throws DeviceException;

    String[] decodeAllTrack(byte[] data);
}
