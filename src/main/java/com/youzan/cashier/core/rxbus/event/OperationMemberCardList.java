/*
 * Holds an operation type code and a card id, both assigned after construction.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * 会员操作成功会员卡列表事件
 */

public class OperationMemberCardList {
    public int operationType;

    public long cardId;
}
