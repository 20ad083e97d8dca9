/*
 * Handles code and card payments through PayTask. payWithCode charges an auth code and amount on
 * the default channel and shows the returned pay info. swipeCardPay reports the sequence, out
 * number, card number, channel and status from a PayResultParam, retrying on error, and tells the
 * view whether the report went through. Both methods build a new PayTask per call, apply
 * NetSchedulerTransformer and track the subscription for detachView to clear.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import rx.subscriptions.CompositeSubscription;

public class SwipeCardPresenter implements ISwipeCardContract.ISwipeCardPresenter {

    private ISwipeCardContract.ISwipeCardView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void payWithCode(String authCode, long amount) {
        // The view must be attached first, since its context builds the progress subscriber; the
        // amount is passed straight to the task.
        subscriptions.add(new PayTask().payByDefaultChannel(authCode, amount)
            .compose(new NetSchedulerTransformer())
            .subscribe(new NetProgressSubscriber<PayResult>(view.getContext()) {
                @Override
                public void onNext(PayResult payResult) {
                    view.showPayInfo(payResult.payInfo);
                }
            }));
    }

    @Override
    public void attachView(@NonNull ISwipeCardContract.ISwipeCardView view) {
        this.view = view;
    }

    public void swipeCardPay(final PayResultParam resultParam) {
        subscriptions.add(new PayTask().reportPayResult(resultParam.getSeq(),
            resultParam.getOutNo(), resultParam.getCardNo(),
            resultParam.getPayChannel(),
            resultParam.getStatus())
            .retry(3L)
            .compose(new NetSchedulerTransformer<SimpleBooleanResponse>())
            .subscribe(new NetProgressSubscriber<SimpleBooleanResponse>(view.getContext()) {
                @Override
                public void onNext(SimpleBooleanResponse response) {
                    // Any delivered response counts as success; unlike the other presenters here,
                    // response.result is not read.
                    view.onSwipeResult(resultParam, true);
                }

                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    // The same resultParam is handed back, flagged false, after the superclass
                    // handles the error.
                    view.onSwipeResult(resultParam, false);
                }
            }));
    }
}
