/*
 * Carries a CouponListEntity in a public field set by the constructor.
 */
package com.youzan.cashier.core.rxbus.event;

import com.youzan.cashier.core.http.entity.CouponListEntity;

/**
 * 扫描优惠券事件
 */

public class ScanCouponResult {
    public ScanCouponResult(CouponListEntity coupon) {
        this.coupon = coupon;
    }

    public CouponListEntity coupon;
}
