/*
 * Contract between the fast-refund screen and its presenter. refund starts the refund, and the
 * view receives either the resulting cash record or the error.
 */
package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IFastRefundContract {

    interface IFastRefundView extends IView {
        void showRefundCash(ReturnCashEntity cash);

        void showError(Throwable e);
    }

    interface IFastRefundPresenter extends IPresenter<IFastRefundView> {
        void refund(long orderNo, int bundle, int reason, String remark);
    }
}
