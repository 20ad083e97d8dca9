package com.youzan.cashier.core.rxbus.event;

/**
 * 更新会员卡详情页面
 */
public class UpdateMemberCardDetail {
}
