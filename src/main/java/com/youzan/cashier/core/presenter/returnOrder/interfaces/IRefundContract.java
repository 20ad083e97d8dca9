/*
 * View contract for a refund screen that only shows a ReturnOrder; the presenter type adds nothing
 * to IPresenter.
 */
package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ReturnOrder;

public interface IRefundContract {

    interface IRefundView extends IView {
        void showReturnOrder(ReturnOrder order);
    }

    interface IRefundPresenter extends IPresenter<IRefundView> {
    }
}
