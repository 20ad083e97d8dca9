package com.youzan.cashier.core.presenter.returnOrder;

import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

      class RefundListPresenterClosure
              extends NetProgressSubscriber<SimpleListResponse<ReturnOrder>>
  {

      protected RefundListPresenterClosure() {
          super(null);
      }

      RefundListPresenter presenter;

    @Override
    public void onNext(SimpleListResponse<ReturnOrder> returnOrderSimpleListResponse)
    {
        if (returnOrderSimpleListResponse.size <= 0
                || returnOrderSimpleListResponse.page * returnOrderSimpleListResponse.size >= returnOrderSimpleListResponse.total)
        {
            presenter.view.setHasMore(false);
        } else
        {
            presenter.view.setHasMore(true);
        }
        presenter.view.showReturnOrders(returnOrderSimpleListResponse.list);
        presenter.view.setLoading(false);

    }

    @Override
    public void onNetError(NetException e)
    {
        super.onNetError(e);
        presenter.view.setLoading(false);
    }
}
