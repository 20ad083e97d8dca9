package com.youzan.cashier.core.presenter.returnOrder;

import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

      class RefundPresenterClosure
              extends NetProgressSubscriber<ReturnOrder>
  {

      protected RefundPresenterClosure() {
          super(null);
      }

      RefundPresenter presenter;

    public void onNext(ReturnOrder returnOrder)
    {
        presenter.view.showReturnOrder(returnOrder);
    }
}
