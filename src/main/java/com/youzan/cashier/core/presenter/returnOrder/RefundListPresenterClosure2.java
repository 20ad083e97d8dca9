package com.youzan.cashier.core.presenter.returnOrder;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

      class RefundListPresenterClosure2
              extends NetProgressSubscriber<SimpleListResponse<Order>>
  {

      protected RefundListPresenterClosure2() {
          super(null);
      }

      RefundListPresenter presenter;

    @Override
    public void onNext(SimpleListResponse<Order> orderSimpleListResponse)
    {
        if (orderSimpleListResponse.size <= 0
                || orderSimpleListResponse.page * orderSimpleListResponse.size >= orderSimpleListResponse.total)
        {
            presenter.view.setHasMore(false);
        } else
        {
            presenter.view.setHasMore(true);
        }
        presenter.view.showOrders(orderSimpleListResponse.list);
        presenter.view.setLoading(false);

    }

    @Override
    public void onNetError(NetException e)
    {
        super.onNetError(e);
        presenter.view.setLoading(false);
    }
}
