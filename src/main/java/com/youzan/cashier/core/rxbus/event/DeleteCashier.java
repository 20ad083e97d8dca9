/*
 * Carries a cashier id as a String, unlike the long id in CashierNameEntity.
 */
package com.youzan.cashier.core.rxbus.event;

public class DeleteCashier {
    public DeleteCashier(String cashierId) {
        this.cashierId = cashierId;
    }

    public String cashierId;
}
