package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: the cardholder's PIN entry result.
 */
public class PINResult {
}
