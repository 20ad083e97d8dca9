/*
 * Puts the balance-pay presenter and the order-detail presenter behind one IPresenter. attachView
 * passes the same view, cast to IValuePayView and IOrderDetailView, to both, and detachView
 * releases both. The other methods forward only to the balance-pay presenter: pay queries the
 * diagnose step for an order, and payWithCode pays by balance with the entered password. The two
 * TextView methods hand a label to that presenter's count-down start and cancel calls.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;

/**
 * proxy for balance presenter.
 */
public class ValuePayPresenterProxy implements IPresenter {

    private IValuePayContract.IValuePayPresenter valuePayPresenter;
    private IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter;

    public ValuePayPresenterProxy(IValuePayContract.IValuePayPresenter valuePayPresenter, IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter) {
        this.valuePayPresenter = valuePayPresenter;
        this.orderDetailPresenter = orderDetailPresenter;
    }

    @Override
    public void detachView() {
        valuePayPresenter.detachView();
        orderDetailPresenter.detachView();
    }

    public void showAmount(TextView countAmount) {
        // The presenter receives the TextView itself and writes to it, so the view must stay
        // attached while the count-down runs.
        valuePayPresenter.startCountDown(countAmount);
    }

    @Override
    public void attachView(@NonNull IView view) {
        valuePayPresenter.attachView((IValuePayContract.IValuePayView) view);
        orderDetailPresenter.attachView((IOrderDetailContract.IOrderDetailView) view);
    }

    public void pay(Order order) {
        valuePayPresenter.queryPayDiagnose(order);
    }

    public void payWithCode(Order order, String pwd) {
        valuePayPresenter.payByBalance(order, pwd);
    }

    public void showHint(TextView balanceSubtitle) {
        valuePayPresenter.cancelCountDown(balanceSubtitle);
    }

    public void cancelPay(Order mOrder) {
        valuePayPresenter.verifyPay(mOrder);
    }
}
