package com.unionpay.cloudpos.pinpad;

import com.unionpay.cloudpos.OperationResult;

/**
 * Stand-in for the UnionPay CloudPOS API: result of a PIN entry.
 */
public interface PINPadOperationResult extends OperationResult {
    byte[] getEncryptedPINBlock();
}
