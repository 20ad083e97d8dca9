/*
 * Carries a MemberPointsEntity in a public field assigned after construction.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.MemberPointsEntity;

public class DeleteMemberPoints {
    public MemberPointsEntity memberPoints;
}
