package com.youzan.cashier.core.presenter.returnOrder;

import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

      class RefundDetailPresenterClosure3
              extends NetProgressSubscriber<ReturnOrder>
  {

      protected RefundDetailPresenterClosure3() {
          super(null);
      }

      RefundDetailPresenter presenter;

    public void onNext(ReturnOrder returnOrder)
    {
        presenter.view.showReturnOrder(returnOrder);
        presenter.toastUtil.resetToDefault();
    }

    @Override
    public void onNetError(NetException e)
    {
        super.onNetError(e);
        presenter.view.showOrderError();
        presenter.toastUtil.decrementOnError(e);
    }
}
