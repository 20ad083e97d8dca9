package com.youzan.cashier.core.rxbus.event;

/**
 * 新增会员成功事件
 */

public class MemberAddSuccess {
}
