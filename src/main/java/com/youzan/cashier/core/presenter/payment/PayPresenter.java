/*
 * Drives the payment screen by sending requests through PayTask or the shared RemoteOrder
 * singleton, then turning each result into view calls or an order-state broadcast on RxBus.
 * attachView must run before any request, because every request reads the view's context or calls
 * the view.
 */
package com.youzan.cashier.core.presenter.payment;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class PayPresenter implements IPayContract.IPayPresenter {

	/**
	 * detachView unsubscribes this composite, and an unsubscribed CompositeSubscription
	 * unsubscribes anything added later at once, so this presenter cannot be reused after
	 * detaching.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private IPayContract.IPayView view;

	@Override public void detachView() {
		if (subscriptions != null) {
			subscriptions.unsubscribe();
		}
	}

	@Override public void attachView(@NonNull IPayContract.IPayView view) {
		this.view = view;
	}

	/**
	 * Queries the pay result once and skips the RemoteOrder queue, then posts the status on the
	 * same action and extra that RemoteOrder's polling uses.
	 */
	@Override public void queryPayStatus(String tradeNo) {
		subscriptions.add(new PayTask().queryOrderPayResult(tradeNo)
			.subscribe(new NetAlertSubscriber<OrderPayResult>(view.getContext()) {
				@Override
				public void onNext(OrderPayResult result) {
					RxBus.getInstance().post(new Intent(RemoteOrder.ACTION_ORDER_STATE_CHANGED)
						.putExtra(RemoteOrder.EXTRA_ORDER_STATE, result.status));
				}
			}));
	}

	public void requestPayment(String tradeNo, int payType,
		String paySmsCode, long payChange, String orderNo) {

		// forOrder resets RemoteOrder's pending state and polling when tradeNo differs from the
		// order it tracks, and pay then queues this request behind any earlier ones.
		subscriptions.add(RemoteOrder.getInstance()
			.forOrder(tradeNo)
			.pay(payType, paySmsCode, payChange)
			.subscribe(new NetProgressSubscriber(view.getContext()) {

				@Override public void onNext(Object o) {
					PayResult result = (PayResult) o;
					// Type 105 only shows loading. Types 102, 103 and 107 show the pay status with
					// the result's timeout. Any other type gets no view call.
					if (payType == 105) {
						view.showLoading();
					} else if (payType == 103 || payType == 102
						|| payType == 107) {
						view.showPayStatus(result.timeout);
					}
				}

				@Override
				public void onNetError(NetException exception) {
					super.onNetError(exception);
					// After the base handler runs, only the types that showed a pay status hide
					// the loading.
					if (payType == 103 || payType == 102
						|| payType == 107) {
						view.hideLoading();
					}
				}
			}));
	}

	@Override public void requestQrCode(String tradeNo, long payCharge, int type) {
		Observable<QrCode> request =
			RemoteOrder.getInstance().forOrder(tradeNo).fetchQrCode(payCharge, type);

		NetSilentSubscriber<QrCode> subscriber = new NetSilentSubscriber<QrCode>() {
			@Override public void onNext(QrCode qrcode) {
				view.showQrCode(qrcode);
			}

			@Override public void onNetError(NetException exception) {
				super.onNetError(exception);
			}
		};

		subscriptions.add(request.subscribe(subscriber));
	}
}
