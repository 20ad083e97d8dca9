package com.youzan.cashier.core.presenter.goods;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ManageGoodsPresenterClosure
    extends NetProgressSubscriber {
	ManageGoodsPresenter presenter;

	protected ManageGoodsPresenterClosure() {
		super(null);
	}

	public void onGoodsLoaded(GoodsDetail goods) {
		presenter.view.showGoodsLoaded(goods);
	}

	@Override
	public void onNext(Object o) {
		onGoodsLoaded((GoodsDetail) o);
	}
}
