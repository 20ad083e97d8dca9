/*
 * Carries the chosen MemberCardAddEntity, stored by reference in a public field by the
 * constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

/**
 * 选择会员卡成功事件
 */

public class SelectMemberCard {
    public SelectMemberCard(MemberCardAddEntity memberCard) {
        this.memberCard = memberCard;
    }

    public MemberCardAddEntity memberCard;
}
