/*
 * Pairs a refund presenter with its view: the presenter adds nothing beyond IPresenter bound to
 * IOrderRefundView, and the view gains a reset callback and a hook that receives a
 * ReturnCashEntity result.
 */
package com.youzan.cashier.bill.common.refund.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

public interface IOrderRefundContract {
    interface IOrderRefundPresenter extends IPresenter<IOrderRefundView> {

    }

    interface IOrderRefundView extends IView {
        void onRefundReset();
        /**
         * 展示用户退款结果
         * @param refundResult
         */
        void showRefundResult(ReturnCashEntity refundResult);
    }
}
