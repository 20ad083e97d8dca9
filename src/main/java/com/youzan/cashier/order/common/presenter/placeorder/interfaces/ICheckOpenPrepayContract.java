package com.youzan.cashier.order.common.presenter.placeorder.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SubscribeStatus;

public interface ICheckOpenPrepayContract {
    interface ICheckOpenPrepayPresenter extends IPresenter<ICheckOpenPrepayView> {
        void querySubscribeStatus();
    }

    interface ICheckOpenPrepayView extends IView {
        void showSubscribeStatus(SubscribeStatus subscribeStatus);

        void onOpenPrepayChecked();
    }
}
