package com.unionpay.cloudpos;

/**
 * Stand-in for the UnionPay CloudPOS API: receives the result of an asynchronous device operation.
 */
public interface OperationListener {
    void handleResult(OperationResult result);
}
