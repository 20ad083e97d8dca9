/*
 * Lets one screen drive a refund-order presenter and a time-counter presenter through a single
 * IPresenter. Attaching and detaching go to both, in that order. The remaining methods forward one
 * call to one of the two presenters, so the screen does not have to hold either presenter
 * directly.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.contract.ITimeCounterContract;

public class RefundOrderPresenterProxy implements IPresenter {
    private IRefundOrderContract.IRefundOrderPresenter refundOrderPresenter;
    private ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter;


    public RefundOrderPresenterProxy(IRefundOrderContract.IRefundOrderPresenter refundOrderPresenter, ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter) {
        this.refundOrderPresenter = refundOrderPresenter;
        this.timeCounterPresenter = timeCounterPresenter;
    }

    @Override
    public void detachView() {
        refundOrderPresenter.detachView();
        timeCounterPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        refundOrderPresenter.attachView((IRefundOrderContract.IRefundOrderView) view);
        timeCounterPresenter.attachView((ITimeCounterContract.ITimeCounterView) view);
    }

    public void loadReturnCash(String no){
        refundOrderPresenter.queryReturnCash(no);
    }

    public void stopTimeCounter() {
        timeCounterPresenter.startCounter();
    }

    public void loadRefundOrder(String no) {
        refundOrderPresenter.queryOrder(no);
    }

    public void returnOrder(String no) {
        refundOrderPresenter.checkRefundable(no);
    }
}
