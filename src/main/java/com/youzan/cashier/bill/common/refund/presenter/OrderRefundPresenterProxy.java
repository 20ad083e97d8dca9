/*
 * Combines the order-refund presenter and the return-authorization presenter behind a single
 * IPresenter, so one screen can attach to both and detach from both in one call. Each call goes to
 * the refund presenter first and then to the authorization presenter.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;

public class OrderRefundPresenterProxy implements IPresenter {

    private IOrderRefundContract.IOrderRefundPresenter orderRefundPresenter;
    private IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter;

    public OrderRefundPresenterProxy(IOrderRefundContract.IOrderRefundPresenter orderRefundPresenter,
                                     IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter grantAuthPresenter) {
        this.orderRefundPresenter = orderRefundPresenter;
        this.grantAuthPresenter = grantAuthPresenter;
    }

    @Override
    public void detachView() {
        orderRefundPresenter.detachView();
        grantAuthPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        orderRefundPresenter.attachView((IOrderRefundContract.IOrderRefundView) view);
        grantAuthPresenter.attachView((IBillReturnGrantAuthContract.IBillReturnGrantAuthView) view);
    }
}
