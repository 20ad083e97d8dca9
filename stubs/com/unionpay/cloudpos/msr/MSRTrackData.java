package com.unionpay.cloudpos.msr;

/**
 * Stand-in for the UnionPay CloudPOS API: the tracks of a swiped card (track index 0-2).
 */
public interface MSRTrackData {
    byte[] getAllTrackData();

    byte[] getTrackData(int trackNo);

    int getTrackError(int trackNo);
}
