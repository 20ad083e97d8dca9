package com.unionpay.cloudpos.pinpad;

/**
 * Stand-in for the UnionPay CloudPOS API: which key of the PIN pad to use.
 */
public class KeyInfo {
    private final int keySystem;
    private final int masterKeyID;
    private final int userKeyID;
    private final int algorithm;

    public KeyInfo(int keySystem, int masterKeyID, int userKeyID, int algorithm) {
        this.keySystem = keySystem;
        this.masterKeyID = masterKeyID;
        this.userKeyID = userKeyID;
        this.algorithm = algorithm;
    }

    public int getKeySystem() {
        return keySystem;
    }

    public int getMasterKeyID() {
        return masterKeyID;
    }

    public int getUserKeyID() {
        return userKeyID;
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
