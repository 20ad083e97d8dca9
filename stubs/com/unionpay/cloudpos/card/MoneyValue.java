package com.unionpay.cloudpos.card;

/**
 * Stand-in for the UnionPay CloudPOS API: a Mifare value block (amount plus user byte).
 */
public class MoneyValue {
    private final byte[] userData;
    private final int money;

    public MoneyValue(byte[] userData, int money) {
        this.userData = userData;
        this.money = money;
    }

    public byte[] getUserData() {
        return userData;
    }

    public int getMoney() {
        return money;
    }
}
