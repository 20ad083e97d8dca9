package com.unionpay.cloudpos;

/**
 * Stand-in for the UnionPay CloudPOS API: result of a device operation
 * (1 success, 2 cancelled, -4 timeout).
 */
public interface OperationResult {
    int SUCCESS = 1;
    int CANCEL = 2;
    int ERR_TIMEOUT = -4;

    int getResultCode();
}
