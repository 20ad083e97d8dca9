package com.youzan.cashier.core.rxbus.event;

/**
 * 更新会员积分页面
 */
public class UpdateMemberpointsList {

}
