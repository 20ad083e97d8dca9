/*
 * Event carrying the table card number passed to its constructor.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 添加桌牌
 */

public class AddTableCard {

    public AddTableCard(String cardNo) {
        this.tableCardNo = cardNo;
    }

    public String tableCardNo;
}
