package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: one card transaction log record.
 */
public class EMVCardLog {
}
