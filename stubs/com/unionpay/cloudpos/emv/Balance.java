package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: e-cash balance of a card.
 */
public class Balance {
    private String firstCurrencyCode;
    private long firstCurrencyBalance;

    public String getFirstCurrencyCode() {
        return firstCurrencyCode;
    }

    public void setFirstCurrencyCode(String firstCurrencyCode) {
        this.firstCurrencyCode = firstCurrencyCode;
    }

    public long getFirstCurrencyBalance() {
        return firstCurrencyBalance;
    }

    public void setFirstCurrencyBalance(long firstCurrencyBalance) {
        this.firstCurrencyBalance = firstCurrencyBalance;
    }
}
