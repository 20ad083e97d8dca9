/*
 * Looks up coupons for a scanned QR code through CouponTask and shows them on the attached scan
 * view. On a network error it instead shows the error message as the scan result.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.task.CouponTask;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class GetCouponDetailPresenter implements IPresenter<IScanCouponView> {

    private IScanCouponView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IScanCouponView view) {
        this.view = view;
    }

    public void fetchCouponDetail(final String qrCode) {
        // A new CouponTask is created per call; the view must already be attached, since its
        // context builds the progress subscriber.
        subscriptions.add(new CouponTask().queryCouponCard(qrCode)
            .subscribe(new NetProgressSubscriber<CouponListEntity>(view.getContext()) {
                @Override
                public void onNext(CouponListEntity couponListEntity) {
                    view.showCoupons(couponListEntity);
                }

                @Override
                public void onNetError(NetException e) {
                    // The superclass handles the error first. Then the exception message, which
                    // may be null, is passed to showScanResult.
                    super.onNetError(e);
                    view.showScanResult(e.getMessage());
                }
            }));
    }
}
