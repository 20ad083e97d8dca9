/*
 * Static entry points marked with the router's @Call annotation, each building a fresh CouponTask
 * and returning its Observable unchanged. Callers get member coupon lists, available member cards,
 * a coupon group QR code, a paged coupon group list, details for several coupons, and a customer
 * coupon looked up by scan code. No call is subscribed here, so the request runs only when the
 * caller subscribes to the returned Observable.
 */
package com.youzan.cashier.coupon.common;

import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;

public class RemoteApi {

    /**
     * The Observable is raw, so callers must cast whatever the task emits.
     */
    @Call
    public static Observable getMemberCouponList(String memberId) {
        return new CouponTask().findCustomerCoupons(memberId);
    }

    @Call
    public static Observable getMemberAvailableCouponList(String memberId) {
        return new CouponTask().findCashierUserCards(memberId);
    }

    @Call
    public static Observable getCouponQRCode(int couponId, int width, int height) {
        return new CouponTask().getCouponGroupQrCode(couponId, width, height);
    }

    @Call
    public static Observable getCouponList(int type, int page, int size) {
        return new CouponTask().findCouponGroups(type, page, size);
    }

    @Call
    public static Observable getCouponsDetail(List ids) {
        return new CouponTask().getPromoCardsDetail(ids);
    }

    @Call
    public static Observable getUserCouponByScanCode(String scanCode) {
        return new CouponTask().getCustomerProCardByVerifyCode(scanCode);
    }
}
