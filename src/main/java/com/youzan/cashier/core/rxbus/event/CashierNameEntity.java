/*
 * Pairs a numeric cashier id with a cashier name, both public fields set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

public class CashierNameEntity {

    public CashierNameEntity (long cashierId, String cashierName) {
        this.cashierId = cashierId;
        this.cashierName = cashierName;
    }

    public long cashierId;

    public String cashierName;
}
