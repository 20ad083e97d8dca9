/*
 * Carries a list of CashierListItem entries; the constructor stores the caller's list itself, not
 * a copy.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.CashierListItem;

import java.util.List;

public class SelectCashier {
    public SelectCashier(List<CashierListItem> cashiers) {
        this.cashiers = cashiers;
    }

    public List<CashierListItem> cashiers;
}
