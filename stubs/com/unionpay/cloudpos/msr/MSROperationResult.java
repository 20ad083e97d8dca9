package com.unionpay.cloudpos.msr;

import com.unionpay.cloudpos.OperationResult;

/**
 * Stand-in for the UnionPay CloudPOS API: result of a swipe.
 */
public interface MSROperationResult extends OperationResult {
    MSRTrackData getMSRTrackData();
}
