/*
 * Wraps the pay, report-pay and cancel-pay presenters in one IPresenter for a third-party payment
 * screen. attachView casts the one view to IPayView, IReportPayView and ICancelPayView in that
 * order and hands it to each, and detachView releases them in the same order, so the view must
 * implement all three. Every other method forwards its arguments to a single presenter and returns
 * nothing, and outcomes reach the screen through the attached view.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;

/**
 * proxy for third pay present.
 */
public class ThirdPayPresenterProxy implements IPresenter {

    /**
     * Typed to the contract interfaces, so any implementation, such as a test double, can be
     * passed to the constructor.
     */
    private IPayContract.IPayPresenter payPresenter;
    private IReportPayConstract.IReportPayPresenter reportPayPresenter;
    private ICancelPayContract.ICancelPayPresenter cancelPayPresenter;

    public ThirdPayPresenterProxy(IPayContract.IPayPresenter payPresenter, IReportPayConstract.IReportPayPresenter reportPayPresenter,
                                  ICancelPayContract.ICancelPayPresenter cancelPayPresenter) {
        this.payPresenter = payPresenter;
        this.reportPayPresenter = reportPayPresenter;
        this.cancelPayPresenter = cancelPayPresenter;
    }

    @Override
    public void detachView() {
        payPresenter.detachView();
        reportPayPresenter.detachView();
        cancelPayPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        payPresenter.attachView((IPayContract.IPayView) view);
        reportPayPresenter.attachView((IReportPayConstract.IReportPayView) view);
        cancelPayPresenter.attachView((ICancelPayContract.ICancelPayView) view);
    }


    public void cancelPay(Order order, int payChannel) {
        cancelPayPresenter.cancelPay(order, payChannel);
    }

    public void reportPay(Order order, int payChannel, String code) {
        reportPayPresenter.reportPay(order, payChannel, code);
    }

    /**
     * Only queries the status of orderNo through the pay presenter; no new payment request is
     * started.
     */
    public void pay(String orderNo) {
        payPresenter.queryPayStatus(orderNo);
    }

    /**
     * The third argument goes to requestQrCode unchanged.
     */
    public void payWithTimeout(String orderNo, long amount, int outTime) {
        payPresenter.requestQrCode(orderNo, amount, outTime);
    }
}
