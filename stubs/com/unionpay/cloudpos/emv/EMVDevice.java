package com.unionpay.cloudpos.emv;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

/**
 * Stand-in for the UnionPay CloudPOS API EMV device (contactless PBOC trade and e-cash balance).
 */
public interface EMVDevice extends Device {
    void readCard(int timeout, boolean contactless, boolean contact, OperationListener listener)
            throws DeviceException;

    void stopReadCard() throws DeviceException;

    void cancelRequest() throws DeviceException;

    void process(EMVTransData transData, EMVTransListener listener) throws DeviceException;

    Balance queryECBalance(int channelType) throws DeviceException;

    void setTermConfig(EMVTermConfig config) throws DeviceException;

    EMVTermConfig getTermConfig() throws DeviceException;

    byte[] getTLV(int tag) throws DeviceException;

    void setTLV(int tag, byte[] value) throws DeviceException;
}
