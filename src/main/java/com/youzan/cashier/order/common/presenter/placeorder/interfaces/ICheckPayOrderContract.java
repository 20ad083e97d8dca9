package com.youzan.cashier.order.common.presenter.placeorder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ICheckPayOrderContract {
    interface ICheckPayOrderPresenter extends IPresenter<ICheckPayOrderView> {
        void checkPayOrder(long orderNum, int type);
    }

    interface ICheckPayOrderView extends IView {
        void showPayOrderState(int type);

        void showPayOrderError(String message);
    }
}
