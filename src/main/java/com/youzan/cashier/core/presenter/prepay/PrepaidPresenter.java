/*
 * Creates a recharge order for a user and amount, then hands the returned order info to the
 * attached view. Each request is kept in a composite that detachView clears. The view's context is
 * read when the request starts, so attachView must come first.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PrepaidPresenter implements IPresenter<PrepaidPresenter.IPrepaidView> {
    private IPrepaidView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    /**
     * A fresh PrepayTask is made on every call. The amount is passed through unchanged as an int,
     * and the view must already be attached.
     */
    public void createRechargeOrder(String userNo, int money) {
        PrepayTask prepayTask = new PrepayTask();
        subscriptions.add(prepayTask.createRechargeOrder(userNo, money)
            .subscribe(new NetProgressSubscriber<RechargeOrderInfo>(view.getContext()) {
                public void onOrderInfo(RechargeOrderInfo orderInfo) {
                    // The order info is forwarded as it arrives, with no null check.
                    view.showOrderInfo(orderInfo);
                }

                @Override
                public void onNext(RechargeOrderInfo result) {
                    onOrderInfo(result);
                }
            }));
    }

    @Override
    public void attachView(@NonNull IPrepaidView iView) {
        this.view = iView;
    }

    public interface IPrepaidView extends IView {
        void showOrderInfo(RechargeOrderInfo orderInfo);
    }
}
