/*
 * Implements the pay contract with empty status and QR methods. Its only behaviour is in a nested
 * subscriber that shows a fixed 60000 ms pay timeout on success and hides loading on a network
 * error.
 */
package com.youzan.cashier.core.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RechargePresenter implements IPayContract.IPayPresenter {
	private CompositeSubscription subscriptions = new CompositeSubscription();
	IPayContract.IPayView view;

	@Override public void detachView() {
		subscriptions.unsubscribe();
	}

	@Override public void attachView(@NonNull IPayContract.IPayView view) {
		this.view = view;
	}

	@Override public void queryPayStatus(String tradeNo) {

	}

	@Override public void requestQrCode(String tradeNo, long payCharge, int type) {

	}

	/**
	 * Passes a null context to its base class. Its presenter field must be set before it is
	 * subscribed, because both callbacks reach the view through it.
	 */
	static class ShowPayStatusSubscriber extends NetProgressSubscriber<Object> {
		RechargePresenter presenter;

		protected ShowPayStatusSubscriber() {
			super(null);
		}

		@Override public void onNext(Object o) {
			presenter.view.showPayStatus(60 * 1000);
		}

		@Override public void onNetError(NetException exception) {
			super.onNetError(exception);
			presenter.view.hideLoading();
		}
	}
}
