/*
 * Looks up a customer's coupon from a scanned verification code, and shows either the coupon or
 * the error message on the view. Each query builds a new CouponTask and registers its
 * subscription, and detachView cancels any that are still pending. attachView must come first,
 * because the subscriber needs the view's context.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ScanCouponPresenter implements IPresenter<IScanCouponView> {

    private CompositeSubscription subscriptions;
    private IScanCouponView view;

    public ScanCouponPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void attachView(@NonNull IScanCouponView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void queryCouponByScanCode(String code) {
        // NetProgressSubscriber takes the view's context, so calling this before attachView fails
        // on the null view.
        subscriptions.add(new CouponTask().getCustomerProCardByVerifyCode(code).subscribe(new NetProgressSubscriber(view.getContext()) {
            public void handleCoupon(CouponListEntity couponDetailEntity) {
                view.showCoupons(couponDetailEntity);
            }

            @Override
            public void onNext(Object o) {
                handleCoupon((CouponListEntity) o);
            }


            @Override
            public void onNetError(NetException ex) {
                super.onNetError(ex);
                // The exception's message is sent to the view as the scan result, after the
                // default error handling has run.
                view.showScanResult(ex.getMessage());
            }
        }));
    }
}
