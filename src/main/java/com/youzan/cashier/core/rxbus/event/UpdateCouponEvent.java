/*
 * Carries one int coupon value set by the constructor, in a public mutable field.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 更新优惠券的事件
 */
public class UpdateCouponEvent {

    public int couponValue;

    public UpdateCouponEvent(int couponValue) {
        this.couponValue = couponValue;
    }
}
