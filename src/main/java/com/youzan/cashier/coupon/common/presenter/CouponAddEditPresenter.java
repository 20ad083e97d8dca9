/*
 * Sends coupon create and edit requests for a view, and tells the view when either one succeeds.
 * attachView must run before addCoupon or updateCoupon, because it creates the task and the
 * subscription holder they use. Each request is added to the shared CompositeSubscription so that
 * detachView can cancel it.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponAddEditContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * ===Description: 优惠券创建和编辑
 */

public class CouponAddEditPresenter implements ICouponAddEditContract.CouponAddEditPresenter {

    private CouponTask couponTask;
    private CompositeSubscription subscriptions;
    private ICouponAddEditContract.CouponAddEditView view;

    @Override
    public void attachView(@NonNull ICouponAddEditContract.CouponAddEditView view) {
        this.view = view;
        // A new holder and task are made on every attach, so a presenter attached again after
        // detach works with fresh objects.
        subscriptions = new CompositeSubscription();
        couponTask = new CouponTask();
    }

    @Override
    public void detachView() {
        // clear() cancels the requests still in flight but leaves the holder usable; couponTask is
        // set to null until the next attachView.
        subscriptions.clear();
        couponTask = null;
    }

    @Override
    public void addCoupon(CouponDetailEntity entity) {
        subscriptions.add(couponTask.addCouponGroup(entity)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onAddSucceeded();
                    }
                }));
    }

    @Override
    public void updateCoupon(CouponDetailEntity entity) {
        subscriptions.add(couponTask.editCouponGroup(entity)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        view.onUpdateSucceeded();
                    }
                }));
    }
}
