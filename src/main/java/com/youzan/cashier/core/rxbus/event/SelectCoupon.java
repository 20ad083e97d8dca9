/*
 * Carries the chosen CouponListEntity in a public field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.CouponListEntity;

/**
 * 选择优惠券
 */
public class SelectCoupon {

    public SelectCoupon(CouponListEntity coupon) {
        this.coupon = coupon;
    }

    public CouponListEntity coupon;
}
