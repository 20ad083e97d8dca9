/*
 * Loads details for a list of coupon ids and hands them to an IGetCouponsDetailContract view. Only
 * the most recent request is held, so detachView cancels only that one.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.presenter.interfaces.IGetCouponsDetailContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import java.util.List;

import rx.Subscription;

public class GetCouponsDetailPresenter implements IGetCouponsDetailContract.IGetCouponsDetailPresenter {

    private Subscription subscription;
    private IGetCouponsDetailContract.IGetCouponsDetailView view;

    @Override
    public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void attachView(@NonNull IGetCouponsDetailContract.IGetCouponsDetailView view) {
        this.view = view;
    }

    @Override
    public void loadCoupons(List<Long> couponIds) {
        // Each call replaces the stored subscription without cancelling the earlier one.
        subscription = RemoteApi
                .fetchCouponsDetail(couponIds)
                .subscribe(new NetSilentSubscriber() {
                    public void onSuccess(List<CouponDetailEntity> couponDetailEntities) {
                        // Passes the result to the superclass's onNext before updating the view.
                        super.onNext(couponDetailEntities);
                        view.showCoupons(couponDetailEntities);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((List<CouponDetailEntity>) o);
                    }
                });
    }

}
