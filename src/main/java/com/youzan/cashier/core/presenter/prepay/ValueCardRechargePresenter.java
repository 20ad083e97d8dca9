/*
 * Pays for an existing recharge order through the shared RemoteOrder and reports success or
 * failure to the view. The request is held in a composite that detachView clears. The view's
 * context is read when the payment starts, so the view must already be attached.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ValueCardRechargePresenter implements IPresenter<ValueCardRechargePresenter.IValueCardRechargeView> {
    private IValueCardRechargeView view;
    private CompositeSubscription subscriptions;

    public ValueCardRechargePresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void recharge(int payType, String authCode, String rechargeNo, String attachPayload) {
        // Looks up the order by rechargeNo on the shared RemoteOrder, then charges it with the
        // given pay type, auth code and extra payload.
        subscriptions.add(RemoteOrder.getInstance().forOrder(rechargeNo)
            .recharge(payType, authCode, attachPayload)
            .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
                @Override
                public void onNetError(NetException e) {
                    // The base error handling runs first, and then the view learns that the
                    // payment failed.
                    super.onNetError(e);
                    view.onRechargeFailed();
                }

                @Override
                public void onNext(Object result) {
                    // Any emitted value counts as success, and its content is ignored.
                    view.onRechargeSucceeded();
                }
            }));
    }

    @Override
    public void attachView(@NonNull IValueCardRechargeView iView) {
        this.view = iView;
    }

    public interface IValueCardRechargeView extends IView {
        void onRechargeFailed();

        void onRechargeSucceeded();
    }
}
