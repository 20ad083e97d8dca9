package com.youzan.cashier.core.presenter.placeorder;

import com.youzan.cashier.core.http.entity.GoodsType;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

class PlaceOrderPresenterClosure extends NetProgressSubscriber {

    PlaceOrderPresenter presenter;

    protected PlaceOrderPresenterClosure() {
        super(null);
    }

    public void onGoodsTypesLoaded(List<GoodsType> t) {
        presenter.view.showGoodsTypes(t);
    }

    @Override
    public void onNext(Object t) {
        onGoodsTypesLoaded((List) t);
    }

}
