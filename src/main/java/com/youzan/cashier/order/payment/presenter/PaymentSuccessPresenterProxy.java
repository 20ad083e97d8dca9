/*
 * Bundles the four presenters the payment-success screen needs behind one IPresenter, so the
 * screen hands a single object to its base class and calls narrow methods on it. attachView casts
 * the same view to each presenter's own view type and passes it on, and detachView releases all
 * four in the same order. The view must therefore implement all four view interfaces, or
 * attachView fails with a ClassCastException at the first one it lacks. Each public method is a
 * single call into one presenter, and no state is shared between them.
 */
package com.youzan.cashier.order.payment.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.presenter.prepay.RechargeDetailPresenter;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.cashier.order.common.presenter.payment.PosInfoUploadPresenter;

/**
 * proxy for payment success action.
 */
public class PaymentSuccessPresenterProxy implements IPresenter {
    /**
     * Set once by the constructor and never replaced; none is null-checked, so a null argument
     * fails on the first attach, detach or forwarded call.
     */
    private ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter;
    private RechargeDetailPresenter rechargeDetailPresenter;
    private IVerifyLimitAmountContract.IVerifyLimitAmountPresenter verifyLimitAmountPresenter;
    private PosInfoUploadPresenter posInfoUploadPresenter;

    public PaymentSuccessPresenterProxy(ITimeCounterContract.ITimeCounterPresenter timeCounterPresenter,
                                        RechargeDetailPresenter rechargeDetailPresenter,
                                        IVerifyLimitAmountContract.IVerifyLimitAmountPresenter verifyLimitAmountPresenter,
                                        PosInfoUploadPresenter posInfoUploadPresenter) {
        this.timeCounterPresenter = timeCounterPresenter;
        this.rechargeDetailPresenter = rechargeDetailPresenter;
        this.verifyLimitAmountPresenter = verifyLimitAmountPresenter;
        this.posInfoUploadPresenter = posInfoUploadPresenter;
    }

    @Override
    public void detachView() {
        timeCounterPresenter.detachView();
        rechargeDetailPresenter.detachView();
        verifyLimitAmountPresenter.detachView();
        posInfoUploadPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // One object plays every view role, so each cast targets a different interface of the same
        // instance.
        timeCounterPresenter.attachView((ITimeCounterContract.ITimeCounterView) view);
        rechargeDetailPresenter.attachView((RechargeDetailPresenter.IRechargeDetailView) view);
        verifyLimitAmountPresenter.attachView((IVerifyLimitAmountContract.IVerifyLimitAmountView) view);
        posInfoUploadPresenter.attachView((PosInfoUploadPresenter.IPosInfoUploadView) view);
    }


    /**
     * The detail comes back through the attached IRechargeDetailView callback, not as a return
     * value.
     */
    public void loadRechargeDetail(String rechargeOrderNo) {
        rechargeDetailPresenter.loadRechargeDetail(rechargeOrderNo);
    }

    public void uploadPosInfo(String posInfo, String flowNo) {
        posInfoUploadPresenter.uploadPosInfo(posInfo, flowNo);
    }

    public void stopTimeCounter() {
        timeCounterPresenter.startCounter();
    }

    /**
     * The answer reaches the screen through the IVerifyLimitAmountView callbacks.
     */
    public void checkVerifyLimit() {
        verifyLimitAmountPresenter.loadVerifyEntity();
    }
}
