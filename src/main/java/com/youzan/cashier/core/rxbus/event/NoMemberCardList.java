package com.youzan.cashier.core.rxbus.event;

/**
 * 未开通会员卡会员列表
 */

public class NoMemberCardList {
}
