package com.youzan.cashier.core.presenter.goods;

import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ManageGoodsPresenterClosure6
        extends NetProgressSubscriber {
	String imagePath;
	ManageGoodsPresenter presenter;

	protected ManageGoodsPresenterClosure6() {
		super(null);
	}

	public void onGoodsDeleted(Boolean aBoolean) {
		presenter.view.showUploadError(imagePath);
	}

	@Override
	public void onNext(Object o) {
		onGoodsDeleted((Boolean) o);
	}
}
