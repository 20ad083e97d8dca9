package com.youzan.cashier.core.rxbus.event;

/**
 * 更新MemberCardList页面
 */
public class UpdateMemberCardList {
}
