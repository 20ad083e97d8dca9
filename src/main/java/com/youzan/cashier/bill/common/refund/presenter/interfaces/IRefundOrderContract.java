/*
 * Contract for a single refund order screen: each of the presenter's three calls takes an order
 * number, to look up the RefundOrder, the return-cash details and whether the order is refundable,
 * while the view shows those results, toggles a loading state and reports success.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IRefundOrderContract {
    interface IRefundOrderPresenter extends IPresenter<IRefundOrderView> {

        void queryOrder(String orderNo);

        void queryReturnCash(String orderNo);

        void checkRefundable(String orderNo);
    }

    interface IRefundOrderView extends IView {

        void showRefundOrder(RefundOrder refundOrder);

        void showReturnCash(ReturnCashEntity returnCash);

        void showRefundLoading();

        void hideRefundLoading();

        void showRefundSuccess();
    }
}
