package com.youzan.cashier.core.presenter.returnOrder;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

      class RefundDetailPresenterClosure
              extends NetProgressSubscriber<Order>
  {

      protected RefundDetailPresenterClosure() {
          super(null);
      }

      RefundDetailPresenter presenter;

    public void onNext(Order order)
    {
        presenter.view.showOrder(order);
    }
}
