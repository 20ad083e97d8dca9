package com.youzan.cashier.core.presenter.goods;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class ManageGoodsPresenterClosure2
    extends NetProgressSubscriber {
	String categoryId;
	int pageIndex;
	ManageGoodsPresenter presenter;

	protected ManageGoodsPresenterClosure2() {
		super(null);
	}

	public void onCategoryLoaded(ManageCategory category) {
		// more pages remain while the total exceeds the items loaded so far
		presenter.view.setLoadMoreEnabled(
		    category.listTotalSize > category.page * category.pageSize);
		presenter.view.showGoodsPage(categoryId, pageIndex, category);
	}

	@Override
	public void onNetError(NetException exception) {
		super.onNetError(exception);
		presenter.hideLoading();
	}

	@Override
	public void onNext(Object o) {
		onCategoryLoaded((ManageCategory) o);
	}
}
