/*
 * Holds a card number that the constructor stores in a private field.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 删除会员卡成功事件
 */

public class RemoveMemberCard {
    public RemoveMemberCard(String cardNo) {
        this.cardNo = cardNo;
    }

    private String cardNo;
}
