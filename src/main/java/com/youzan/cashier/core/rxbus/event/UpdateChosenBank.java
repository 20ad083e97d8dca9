/*
 * Holds one BankCard set by the constructor; there is no setter, so it is only read afterwards.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.BankCard;

public class UpdateChosenBank {

    private BankCard bankCard;

    public UpdateChosenBank(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    public BankCard getBankCard() {
        return bankCard;
    }
}
