/*
 * Empty view and presenter types for the print-refund screen, adding nothing to IView and
 * IPresenter.
 */
package com.youzan.cashier.core.presenter.returnOrder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPrintRefundContract {

    interface IPrintRefundView extends IView {
    }

    interface IPrintRefundPresenter extends IPresenter<IPrintRefundView> {
    }
}
