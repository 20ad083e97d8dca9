/*
 * Combines a cancel-pay presenter and a pay presenter behind one IPresenter, attaching the same
 * view to both after casting it to ICancelPayView and IPayView, and detaching both. The three
 * start methods choose between three pay-presenter calls: querying the status of an existing
 * order, requesting a payment with an auth code and an amount, or requesting a QR code with an
 * amount and a retry count. Results come back through the attached view.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;

/**
 * proxy for pay for scroll scan structure presenter.
 */
public class ScrollScanPresenterProxy implements IPresenter {
    private CancelPayPresenter cancelPayPresenter;
    private PayPresenter payPresenter;

    public ScrollScanPresenterProxy(CancelPayPresenter cancelPayPresenter, PayPresenter payPresenter) {
        this.cancelPayPresenter = cancelPayPresenter;
        this.payPresenter = payPresenter;
    }

    @Override
    public void detachView() {
        cancelPayPresenter.detachView();
        payPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        cancelPayPresenter.attachView((ICancelPayContract.ICancelPayView) view);
        payPresenter.attachView((IPayContract.IPayView) view);
    }

    public void cancelPay(Order order, int payChannel) {
        cancelPayPresenter.cancelPay(order, payChannel);
    }

    /**
     * Only asks for the pay status of orderNo; no auth code or amount is sent.
     */
    public void startPay(String orderNo) {
        payPresenter.queryPayStatus(orderNo);
    }

    public void startPayDetailed(String orderNo, int payChannel, String authCode,
                                 long totalMoneyCent, String outTradeNo) {
        // All five arguments go to requestPayment unchanged and in the same order.
        payPresenter.requestPayment(orderNo, payChannel, authCode, totalMoneyCent, outTradeNo);
    }

    public void startPayWithTimeout(String orderNo, long totalMoneyCent, int retryTimes) {
        payPresenter.requestQrCode(orderNo, totalMoneyCent, retryTimes);
    }
}
