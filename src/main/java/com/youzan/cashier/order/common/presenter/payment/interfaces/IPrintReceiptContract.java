/*
 * Contract pairing a receipt-printing presenter with its view; neither adds methods beyond the
 * base presenter and view types.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPrintReceiptContract {
    interface IPrintReceiptPresenter extends IPresenter<IPrintReceiptView> {

    }

    interface IPrintReceiptView extends IView {

    }
}
