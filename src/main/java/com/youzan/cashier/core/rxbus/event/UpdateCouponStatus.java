/*
 * Carries one int status set at construction, in a public mutable field.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * @Description 更新优惠券使用状态
 */
public class UpdateCouponStatus {

    public int status;

    public UpdateCouponStatus(int status) {
        this.status = status;
    }
}
