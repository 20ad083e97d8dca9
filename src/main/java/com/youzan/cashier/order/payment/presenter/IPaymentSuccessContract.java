package com.youzan.cashier.order.payment.presenter;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * presenter contract for payment success action.
 */
public interface IPaymentSuccessContract {

    /**
     * presenter for payment success action.
     */
    interface IPaymentSuccessPresenter extends IPresenter<IPaymentSuccessView> {

    }

    /**
     * view for payment success action.
     */
    interface IPaymentSuccessView extends IView {

    }

}
