/*
 * Loads one coupon's detail and its group QR code for a detail view, and sends the revoke request,
 * passing each result to the view. The task, the subscription holder and the error-toast counter
 * are created in the constructor, so view-dependent calls only need attachView first. Detail and
 * revoke share the same NetErrorToastUtil. Each success resets it, each network error decrements
 * it, and its isExhausted value is read when the next request is subscribed, which sets whether
 * that subscriber shows toasts.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * ===Description:优惠券详情页
 */

public class CouponDetailPresenter implements ICouponDetailContract.ICouponDetailPresenter {
    private CouponTask couponTask;
    private CompositeSubscription subscriptions;
    private ICouponDetailContract.ICouponDetailView view;
    /**
     * Shared across the detail and revoke requests, so errors from either one count toward the
     * same budget.
     */
    private NetErrorToastUtil errorToastUtil;

    public CouponDetailPresenter() {
        couponTask = new CouponTask();
        subscriptions = new CompositeSubscription();
        errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void attachView(@NonNull ICouponDetailContract.ICouponDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // clear() cancels the pending requests but keeps the holder reusable, since it is not
        // recreated on attach.
        subscriptions.clear();
    }

    @Override
    public void loadCouponDetail(int couponId) {
        subscriptions.add(couponTask.getCouponDetail(couponId)
                .subscribe(new NetToastSubscriber(view.getContext(), errorToastUtil.isExhausted()) {
                    public void handleCouponDetail(CouponDetailEntity detailEntity) {
                        view.showCouponDetail(detailEntity);
                        // A successful load restores the toast counter to its default.
                        errorToastUtil.resetToDefault();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleCouponDetail((CouponDetailEntity) o);
                    }

                    @Override
                    public void onNetError(NetException ex) {
                        super.onNetError(ex);
                        // The default toast handling runs first; then the error is counted against
                        // the shared budget.
                        errorToastUtil.decrementOnError(ex);
                    }
                }));
    }

    @Override
    public void loadCouponQrCode(int couponId, int width, int height, final int codeSize) {
        subscriptions.add(couponTask.getCouponGroupQrCode(couponId, width, height)
                .filter(new Func1<CouponGroupQrCode, Boolean>() {
                    @Override
                    public Boolean call(CouponGroupQrCode couponGroupQrCode) {
                        return couponGroupQrCode != null;
                    }
                })
                .subscribe(new NetSilentSubscriber() {
                    public void handleQrCode(CouponGroupQrCode code) {
                        view.showQrCode(code, codeSize);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleQrCode((CouponGroupQrCode) o);
                    }
                }));
    }

    @Override
    public void loadCouponQrCodeSized(int couponId, int width, int height, final int codeWidth, final int codeHeight) {
        subscriptions.add(couponTask.getCouponGroupQrCode(couponId, width, height)
                .filter(new Func1<CouponGroupQrCode, Boolean>() {
                    @Override
                    public Boolean call(CouponGroupQrCode couponGroupQrCode) {
                        return couponGroupQrCode != null;
                    }
                })
                .subscribe(new NetSilentSubscriber() {
                    public void handleQrCode(CouponGroupQrCode code) {
                        view.showQrCodeSized(code, codeWidth, codeHeight);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleQrCode((CouponGroupQrCode) o);
                    }
                }));
    }

    @Override
    public void revokeCoupon(int couponGroupId) {
        // operateCouponGroup is the request used for revoking, and its CodeAndMsgResult is passed
        // to the view as is.
        subscriptions.add(couponTask.operateCouponGroup(couponGroupId)
                .subscribe(new NetToastSubscriber(view.getContext(), errorToastUtil.isExhausted()) {
                    public void handleResult(CodeAndMsgResult result) {
                        view.showCodeAndMsg(result);
                        errorToastUtil.resetToDefault();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((CodeAndMsgResult) o);
                    }

                    @Override
                    public void onNetError(NetException ex) {
                        super.onNetError(ex);
                        errorToastUtil.decrementOnError(ex);
                    }
                }));
    }
}
