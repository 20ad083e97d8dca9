package com.unionpay.cloudpos.pinpad;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.OperationListener;

/**
 * Stand-in for the UnionPay CloudPOS API PIN pad: user keys under a master key, MAC, data encryption, PIN block.
 */
public interface PINPadDevice extends Device {
    /** MAC flag: 3DES on every block (CBC) */
    int MAC_METHOD_CBC = 0;
    /** MAC flag: UnionPay ECB */
    int MAC_METHOD_ECB = 0x65;

    void updateUserKey(int masterKeyID, int userKeyID, byte[] cipherNewUserKey) throws DeviceException;

    byte[] calculateMac(KeyInfo keyInfo, int macFlag, byte[] data) throws DeviceException;

    byte[] encryptData(KeyInfo keyInfo, byte[] plain) throws DeviceException;

    void setPINLength(int minLength, int maxLength) throws DeviceException;

    void showText(int lineNumber, String text) throws DeviceException;

    void listenForPinBlock(KeyInfo keyInfo, String pan, boolean isSupportBypass, OperationListener listener,
                           int timeout) throws DeviceException;
}
