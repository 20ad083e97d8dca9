package com.unionpay.cloudpos.emv;

import com.unionpay.cloudpos.OperationResult;

/**
 * Stand-in for the UnionPay CloudPOS API: result of an EMV card read (channel 0 contact, 1 contactless).
 */
public interface EMVCardReaderResult extends OperationResult {
    int getChannelType();
}
