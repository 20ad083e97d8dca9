/*
 * Sends a third-party payment for an order and turns the outcome into view calls. pay asks the
 * order's remote handle to pay with the chosen pay type, code and rounded amount, and keeps the
 * request in a composite subscription that detachView clears. The result, or a network error, is
 * routed by pay type; a static subscriber can also forward a fetched QR code, or a failed request,
 * to the view.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IThirdPayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ThirdPayPresenter implements IThirdPayContract.IThirdPayPresenter {

    IThirdPayContract.IThirdPayView mIThirdPayView;
    private String mExtraInfo = "";
    private CompositeSubscription mCompositeSubscription;
    private PayTask mPayTask;

    public ThirdPayPresenter() {
        mCompositeSubscription = new CompositeSubscription();
        mPayTask = new PayTask();
    }

    @Override
    public void attachView(@NonNull IThirdPayContract.IThirdPayView iThirdPayView) {
        this.mIThirdPayView = iThirdPayView;
    }

    @Override
    public void detachView() {
        // In RxJava clear, unlike unsubscribe, leaves the container usable, so pay can still add
        // requests after a detach and a later attach.
        mCompositeSubscription.clear();
    }

    @Override
    public void pay(final Order order, final int payType, final String qrCode) {
        mCompositeSubscription.add(RemoteOrder.getInstance()
                .forOrder(order.orderNo)
                .pay(payType, qrCode, order.getRoundedToByFen())
                .subscribe(new NetProgressSubscriber(mIThirdPayView.getContext()) {
                    public void handlePayResult(PayResult payResult) {
                        // pay type 105 finishes at once, 102 and 103 wait for the returned timeout
                        if (payType == 105) {
                            mIThirdPayView.showPaySuccess();
                        } else if (payType == 103 || payType == 102) {
                            // Any pay type other than these three ends with no view call at all.
                            mIThirdPayView.showPayTimeout(payResult.timeout);
                        }
                    }

                    @Override
                    public void onNetError(NetException exception) {
                        // The base error handling runs first; for pay types other than 102 and 103
                        // the error is left to it alone.
                        super.onNetError(exception);
                        if (payType == 103 || payType == 102) {
                            mIThirdPayView.showRetryDialog();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handlePayResult((PayResult) o);
                    }
                }));
    }

    static class ShowQrCodeSubscriber extends NetProgressSubscriber {
        ThirdPayPresenter presenter;

        public void handleQrCode(QrCode qrCode) {
            presenter.mIThirdPayView.showQrCode(qrCode);

        }

        @Override
        public void onNetError(NetException exception) {
            super.onNetError(exception);
            presenter.mIThirdPayView.onRequestFailed();
        }

        @Override
        public void onNext(Object o) {
            handleQrCode((QrCode) o);
        }

        protected ShowQrCodeSubscriber() {
            super(null);
        }
    }
}
