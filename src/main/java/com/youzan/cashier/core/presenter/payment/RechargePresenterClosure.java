package com.youzan.cashier.core.presenter.payment;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class RechargePresenterClosure extends NetProgressSubscriber<Object> {
	RechargePresenter presenter;

	protected RechargePresenterClosure() {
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
