/*
 * Presents a RechargePresenter and a PayPresenter as a single IPresenter. Attach and detach are
 * forwarded to both, so one view drives payment and recharge together.
 */
package com.youzan.cashier.order.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.RechargePresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;

@SuppressWarnings("unchecked")
public class PayPresenterProxy implements IPresenter {

    /**
     * presenter包括 {@link RechargePresenter}及{@link PayPresenter}.
     */
    private RechargePresenter rechargePresenter;
    private PayPresenter payPresenter;

    public PayPresenterProxy() {
        rechargePresenter = new RechargePresenter();
        payPresenter = new PayPresenter();
    }

    @Override
    public void detachView() {
        payPresenter.detachView();
        rechargePresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement IPayContract.IPayView; any other IView throws ClassCastException
        // here, before the recharge presenter is attached.
        payPresenter.attachView((IPayContract.IPayView) view);
        rechargePresenter.attachView((IPayContract.IPayView) view);
    }
}
