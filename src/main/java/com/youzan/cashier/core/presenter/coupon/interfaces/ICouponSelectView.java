/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.youzan.cashier.core.presenter.coupon.interfaces;

public interface ICouponSelectView {
}
