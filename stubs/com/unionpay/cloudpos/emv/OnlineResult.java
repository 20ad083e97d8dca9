package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: the host's answer to an online EMV trade (fields 39 and 55).
 */
public class OnlineResult {
    private byte[] field39;
    private byte[] field55;

    public byte[] getField39() {
        return field39;
    }

    public void setField39(byte[] field39) {
        this.field39 = field39;
    }

    public byte[] getField55() {
        return field55;
    }

    public void setField55(byte[] field55) {
        this.field55 = field55;
    }
}
