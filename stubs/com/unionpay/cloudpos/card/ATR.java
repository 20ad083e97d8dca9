package com.unionpay.cloudpos.card;

/**
 * Stand-in for the UnionPay CloudPOS API: answer to reset of a card.
 */
public class ATR {
    private final byte[] bytes;

    public ATR(byte[] bytes, byte[] historicalBytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
