package com.youzan.cashier.core.presenter.goods;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

class ManageCategoryPresenterClosure
    extends NetProgressSubscriber {
	ManageCategoryPresenter presenter;

	protected ManageCategoryPresenterClosure() {
		super(null);
	}

	public void onCategoriesLoaded(List<ManageCategory> categories) {
		presenter.view.showCategories(categories);
	}

	@Override
	public void onNetError(NetException exception) {
		super.onNetError(exception);
		presenter.view.showLoading();
	}

	@Override
	public void onNext(Object o) {
		onCategoriesLoaded((List) o);
	}
}
