package com.youzan.cashier.core.rxbus.event;

/**
 * 关闭会员事件
 */

public class CloseMemberEvent {
}
