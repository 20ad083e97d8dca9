package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: the trade an EMV process runs (amount in cents; type 96 = e-cash load).
 */
public class EMVTransData {
    private long amount;
    private int transType;
    private boolean supportEC;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public boolean isSupportEC() {
        return supportEC;
    }

    public void setSupportEC(boolean supportEC) {
        this.supportEC = supportEC;
    }
}
