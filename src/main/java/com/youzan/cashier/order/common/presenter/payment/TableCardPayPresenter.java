/*
 * Defines a presenter for table-card payment and its view contract: attachView stores the view,
 * and two static subscribers forward network results to it, a QR code to showQrCode and a payment
 * result to onPaySuccess. Both subscribers reach the view through their presenter field, so that
 * field must point at an attached presenter before onNext runs.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class TableCardPayPresenter implements IPresenter<TableCardPayPresenter.ITableCardPayView> {
    ITableCardPayView mITableCardPayView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public interface ITableCardPayView extends IView {
        void showQrCode(QrCode qrCode);

        void onPaySuccess();
    }

    @Override
    public void attachView(@NonNull ITableCardPayView iTableCardPayView) {
        this.mITableCardPayView = iTableCardPayView;
    }

    @Override
    public void detachView() {
        // Clearing unsubscribes every request still held, so late results stop reaching the view;
        // the container itself is then dropped.
        mCompositeSubscription.clear();
        mCompositeSubscription = null;
    }

    static class ShowQrCodeSubscriber extends NetProgressSubscriber {
        TableCardPayPresenter presenter;

        public void handleQrCode(QrCode qrCode) {
            presenter.mITableCardPayView.showQrCode(qrCode);
        }

        @Override
        public void onNext(Object o) {
            handleQrCode((QrCode) o);
        }

        protected ShowQrCodeSubscriber() {
            // Passes a null context to the progress subscriber.
            super(null);
        }
    }

    static class PaySuccessSubscriber extends NetProgressSubscriber {
        TableCardPayPresenter presenter;

        /**
         * The payload is not inspected, so any result delivered here counts as success.
         */
        public void handlePayResult(PayResult payResult) {
            presenter.mITableCardPayView.onPaySuccess();
        }

        @Override
        public void onNext(Object o) {
            handlePayResult((PayResult) o);
        }

        protected PaySuccessSubscriber() {
            super(null);
        }
    }
}
