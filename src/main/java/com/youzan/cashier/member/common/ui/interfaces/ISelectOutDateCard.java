/*
 * A single callback that receives the member card entity a user selected.
 */
package com.youzan.cashier.member.common.ui.interfaces;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;

public interface ISelectOutDateCard {
    /**
     * 过期会员卡
     */
    void onCardSelected(MemberCardAddEntity data);
}
