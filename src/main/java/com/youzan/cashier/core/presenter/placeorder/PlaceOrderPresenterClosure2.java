package com.youzan.cashier.core.presenter.placeorder;

import com.youzan.cashier.core.http.entity.GoodsType;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class PlaceOrderPresenterClosure2 extends NetProgressSubscriber {

    String categoryId;
    String typeId;
    String keyword;
    int pageNo;
    PlaceOrderPresenter presenter;

    protected PlaceOrderPresenterClosure2() {
        super(null);
    }

    public void onGoodsTypePageLoaded(GoodsType t) {
        presenter.view.setHasMore(t.listTotalSize > t.page * t.pageSize);
        presenter.view.showGoodsPage(categoryId, typeId, keyword, pageNo, t);
    }

    @Override
    public void onNetError(NetException e1) {
        super.onNetError(e1);
        presenter.view.showLoadError();
    }

    @Override
    public void onNext(Object t) {
        onGoodsTypePageLoaded((GoodsType) t);
    }

}
