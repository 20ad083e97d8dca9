package com.youzan.cashier.core.rxbus.event;

/**
 * 优惠券编辑成功事件
 */

public class CouponEditSuccessEvent {
}
