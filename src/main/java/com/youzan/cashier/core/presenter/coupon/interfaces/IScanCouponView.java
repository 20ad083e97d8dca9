/*
 * View callbacks for coupon scanning: the scanned code arrives as a string, and coupon groups
 * arrive as one CouponListEntity.
 */
package com.youzan.cashier.core.presenter.coupon.interfaces;

import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;

public interface IScanCouponView extends IView {
    /**
     * 显示扫码结果
     *
     * @param scanResult 扫码数字码
     */
    void showScanResult(String scanResult);

    /**
     * 显示优惠券分组列表信息
     */
    void showCoupons(CouponListEntity couponGroupList);
}
