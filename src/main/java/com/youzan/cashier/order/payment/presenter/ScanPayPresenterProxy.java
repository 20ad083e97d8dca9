/*
 * Groups the third-party pay, order-detail and value-card recharge presenters behind one
 * IPresenter for a scan-pay screen. attachView hands the same view to all three, cast to
 * IThirdPayView, IOrderDetailView and IValueCardRechargeView, so the view must implement every one
 * of them; detachView releases all three. Every other public method forwards to exactly one
 * presenter, and its results return through the attached view.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.presenter.prepay.ValueCardRechargePresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IThirdPayContract;

/**
 * proxy for scan pay presenter.
 */
public class ScanPayPresenterProxy implements IPresenter {
    /**
     * Set once in the constructor and used without null checks.
     */
    private IThirdPayContract.IThirdPayPresenter thirdPayPresenter;
    private IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter;
    private ValueCardRechargePresenter valueCardRechargePresenter;

    public ScanPayPresenterProxy(IThirdPayContract.IThirdPayPresenter thirdPayPresenter,
                                 IOrderDetailContract.IOrderDetailPresenter orderDetailPresenter,
                                 ValueCardRechargePresenter valueCardRechargePresenter) {
        this.thirdPayPresenter = thirdPayPresenter;
        this.orderDetailPresenter = orderDetailPresenter;
        this.valueCardRechargePresenter = valueCardRechargePresenter;
    }

    @Override
    public void detachView() {
        thirdPayPresenter.detachView();
        orderDetailPresenter.detachView();
        valueCardRechargePresenter.detachView();
    }

    /**
     * The recharge presenter takes the auth code before the recharge order number, so this method
     * passes those two arguments in a different order than it receives them; keep this in mind
     * when changing either signature.
     */
    public void recharge(int qrPayType, String rechargeOrderNo, String code, String outRechargeNo) {
        valueCardRechargePresenter.recharge(qrPayType, code, rechargeOrderNo, outRechargeNo);
    }

    @Override
    public void attachView(@NonNull IView view) {
        thirdPayPresenter.attachView((IThirdPayContract.IThirdPayView) view);
        // The casts run in field order, so a view missing IOrderDetailView is already attached to
        // the third-pay presenter when the exception is thrown.
        orderDetailPresenter.attachView((IOrderDetailContract.IOrderDetailView) view);
        valueCardRechargePresenter.attachView((ValueCardRechargePresenter.IValueCardRechargeView) view);
    }


    public void pay(Order order, int payChannel, String authCode) {
        thirdPayPresenter.pay(order, payChannel, authCode);
    }

    public void loadOrderDetail(String orderNo) {
        orderDetailPresenter.loadOrderDetail(orderNo);
    }
}
