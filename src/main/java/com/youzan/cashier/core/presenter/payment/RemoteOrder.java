/*
 * Routes all network calls for one current order through a process-wide singleton. Each public
 * request goes through waitForPayment, which queues it so it starts only after every earlier
 * request has finished, and which cancels a still-pending payment first. A request that starts a
 * payment sets paymentPending and polls the status every 1.5 s. Each polled state is posted as an
 * Intent on RxBus until a terminal state clears the queue and the flag.
 */
package com.youzan.cashier.core.presenter.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.RechargeStatus;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.http.task.ValueCardRechargeTask;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class RemoteOrder {

	private static final RemoteOrder instance = new RemoteOrder();

	/**
	 * This is read when a request is built, so forOrder must be called before pay, recharge or
	 * fetchQrCode. Polling reads it again on every tick.
	 */
	private String orderNo;
	private boolean paymentPending;

	private ValueCardRechargeTask rechargeTask = new ValueCardRechargeTask();
	private final PayTask payTask = new PayTask();
	private final OrderTask orderTask = new OrderTask();
	/**
	 * A FIFO queue whose head is the only request allowed to start. Its monitor also serves wait
	 * and notifyAll.
	 */
	private final List<Observable> pendingRequests = new LinkedList<>();
	private Subscription pollSubscription;

	public static String ACTION_ORDER_STATE_CHANGED = "com.youzan.cashier.ORDER_STATE_CHANGED";
	public static String EXTRA_ORDER_STATE = "order_state";

	private RemoteOrder() {
	}

	public static RemoteOrder getInstance() {
		return instance;
	}

	// Queued requests start one at a time, in the order they were added.
	private synchronized <T> Observable<T> enqueueRequest(final Observable<T> request) {
		// The request is added when this method is called, not when it is subscribed, so the call
		// order fixes the run order. Every returned observable must be subscribed and finish, or
		// clearPending must be called; otherwise later requests wait behind it.
		synchronized (pendingRequests) {
			pendingRequests.add(request);
			LogUtil.logErrorTagged("RemoteOrder", String.format("%s added, list: %s", request, pendingRequests));
		}

		// In RxJava 1, subscribe unsubscribes after onCompleted or onError. So once the request
		// has started, it is removed when it completes, fails or is unsubscribed, and every waiter
		// is woken.
		return request.doOnUnsubscribe(new Action0() {
			@Override
			public void call() {
				synchronized (pendingRequests) {
					pendingRequests.remove(request);
					pendingRequests.notifyAll();

					LogUtil.logErrorTagged("RemoteOrder", String.format("%s removed, list: %s", request, pendingRequests));
				}
			}
		}).delaySubscription(Observable.fromCallable(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				synchronized (pendingRequests) {
					// notifyAll wakes every waiter, so each one checks again. With [A, B, C],
					// removing A wakes B and C; B is now the head and goes ahead, while C waits
					// again.
					while (pendingRequests.isEmpty() || pendingRequests.get(0) != request) {
						pendingRequests.wait();
					}

					LogUtil.logErrorTagged("RemoteOrder", String.format("%s start, list: %s", request, pendingRequests));

					return null;
				}
			}
		}).compose(new NetSchedulerTransformer()));
	}

	private boolean isPolling() {
		return pollSubscription != null && !pollSubscription.isUnsubscribed();
	}

	private void startPolling(final boolean recharge) {
		if (isPolling()) {
			pollSubscription.unsubscribe();
		}

		// Ticks at 0 ms and then every 1500 ms. flatMap does not wait for a query to finish, so a
		// slow query can overlap the next one. Any query error ends polling with a single state
		// 20, which then resets the payment state.
		pollSubscription = Observable.interval(0L, 1500L, TimeUnit.MILLISECONDS)
			.flatMap(new Func1<Long, Observable<Integer>>() {
				@Override
				public Observable<Integer> call(Long aLong) {
					if (recharge) {
						return rechargeTask.queryRechargeStatus(orderNo).map(new Func1<RechargeStatus, Integer>() {
							@Override
							public Integer call(RechargeStatus status) {
								// A null or value-failure recharge maps to 20 and a success maps
								// to 30, so both are terminal. Anything else maps to 15, and
								// polling continues.
								if (status == null || status.isValueFailure()) {
									return 20;
								} else if (status.isSuccess()) {
									return 30;
								}
								return 15;
							}
						});
					}

					return payTask.queryOrderPayResult(orderNo).map(new Func1<OrderPayResult, Integer>() {
						@Override
						public Integer call(OrderPayResult result) {
							// A null pay result counts as 20. Otherwise the server's status passes
							// through unchanged.
							if (result == null) return 20;
							return result.status;
						}
					});
				}
			})
			.onErrorResumeNext(Observable.just(Integer.valueOf(20)))
			.subscribe(new Action1() {
				@Override
				public void call(Object o) {
					Integer state = (Integer) o;
					if (state != null) {
						Intent intent = new Intent(ACTION_ORDER_STATE_CHANGED);
						intent.putExtra(EXTRA_ORDER_STATE, state);

						RxBus.getInstance().post(intent);

						// Every state is posted first. After that, 20, 30 and 40 reset the payment
						// state, which also stops this poll.
						switch (state) {
							case 20:
							case 30:
							case 40:
								resetPaymentState();
								break;
							default:
								break;
						}
					}
				}
			});
	}

	private void stopPolling() {
		if (isPolling()) {
			pollSubscription.unsubscribe();
		}
	}

	private <T> Observable<T> stopPollingBefore(final Observable<T> request) {
		// Deferred so that polling stops only when the returned request is subscribed, not when it
		// is built.
		return Observable.defer(new Func0<Observable<T>>() {
			@Override
			public Observable<T> call() {
				stopPolling();

				return request;
			}
		}).compose(new NetSchedulerTransformer());
	}

	private Observable<SimpleBooleanResponse> cancelPayment() {
		return stopPollingBefore(payTask.queryPayResult(orderNo).doOnNext(new Action1() {
			@Override
			public void call(Object o) {
				SimpleBooleanResponse response = (SimpleBooleanResponse) o;
				paymentPending = false;
			}
		}));
	}

	// A pending payment is settled first, then the request is queued.
	private <T> Observable<T> waitForPayment(final Observable<T> request) {
		// Deferred so that paymentPending is checked when the request reaches the head of the
		// queue. For example, if pay() is followed by payAmount(), pay's response has set the flag
		// by then, so cancelPayment runs before payAmount's request, inside the same queue slot.
		return enqueueRequest(Observable.defer(new Func0<Observable<T>>() {
			@Override
			public Observable<T> call() {
				if (paymentPending) {
					return cancelPayment().flatMap(new Func1<SimpleBooleanResponse, Observable<T>>() {
						@Override
						public Observable<T> call(SimpleBooleanResponse response) {
							return request;
						}
					});
				}
				return request;
			}
		}));
	}

	private void resetPaymentState() {
		clearPending();
		paymentPending = false;
	}

	public RemoteOrder forOrder(@NonNull String orderNo) {
		// The first call finds a null number and resets. Calling again with the same number keeps
		// the pending flag and the polling.
		if (!TextUtils.equals(this.orderNo, orderNo)) {
			resetPaymentState();

			this.orderNo = orderNo;
		}

		return this;
	}

	public Observable checkPendingState() {
		// A queued no-op whose null item arrives only after earlier requests finish and any
		// pending payment has been cancelled.
		return waitForPayment(Observable.just((Object) null));
	}

	public Observable<PayResult> pay(final int payType, final String password, final long amount) {
		return waitForPayment(payTask.reportThirdPay2(orderNo, amount, password, payType).doOnNext(new Action1() {
			@Override
			public void call(Object o) {
				PayResult result = (PayResult) o;

				paymentPending = true;
				startPolling(false);
			}
		}));
	}

	public Observable<Object> recharge(int channel, String memberId, String password) {
		return waitForPayment(rechargeTask.recharge(channel, memberId, orderNo, password).doOnNext(new Action1<Object>() {
			@Override
			public void call(Object o) {
				paymentPending = true;
				startPolling(true);
			}
		}));
	}

	public Observable<QrCode> fetchQrCode(long amount, int payType) {

		Observable<QrCode> request;
		// Types 102 and 103 create a code and start pay polling. Type 105 only fetches an existing
		// code and sets no flag. Any other type fails at once and is not queued.
		switch (payType) {
			case 102:
			case 103:
				request = new PayTask().createPayQrCode(orderNo, amount).doOnNext(new Action1() {
					@Override
					public void call(Object o) {
						QrCode code = (QrCode) o;
						paymentPending = true;

						startPolling(false);
					}
				});
				break;
			case 105:
				request = new PayTask().queryQrCode(orderNo);
				break;
			default:
				return Observable.error(new IllegalArgumentException("unsupported payType: " + payType));
		}

		return waitForPayment(request);
	}

	public Observable<PayResult> payAmount(long payed, long changed) {
		// Marks a payment as pending but starts no polling, so the flag clears only through a
		// later cancel, a close or an order switch.
		return waitForPayment(payTask.payWithChange(orderNo, payed, changed).doOnNext(new Action1() {
			@Override
			public void call(Object o) {
				PayResult result = (PayResult) o;

				paymentPending = true;
			}
		}));
	}

	public Observable<Order> submitOrder(@NonNull Order order) {
		// An order without a number is created directly and skips the queue and the pending check.
		// Otherwise it becomes the current order before its update is queued.
		if (TextUtils.isEmpty(order.orderNo)) {
			return orderTask.createOrder(order);
		}

		return forOrder(order.orderNo).waitForPayment(orderTask.updateOrder(order));
	}

	public Observable<PayResult> payOrder(Order order, String password) {
		// Polling uses the current orderNo, not this order's number, so forOrder should be called
		// for this order first.
		return waitForPayment(payTask.payWithSmsCode(order, password).doOnNext(new Action1() {
			@Override
			public void call(Object o) {
				PayResult result = (PayResult) o;

				paymentPending = true;
				startPolling(false);
			}
		}));
	}

	public Observable<SimpleBooleanResponse> closeOrder() {
		// If a payment is pending, the queued cancelPayment runs first and stops polling, and this
		// response then clears the flag.
		return waitForPayment(orderTask.checkOrderStatus(orderNo).doOnNext(new Action1() {
			@Override
			public void call(Object o) {
				SimpleBooleanResponse response = (SimpleBooleanResponse) o;
				paymentPending = false;
			}
		}));
	}

	public void clearPending() {
		stopPolling();
		synchronized (pendingRequests) {
			pendingRequests.clear();
		}
	}
}
