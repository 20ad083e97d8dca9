/*
 * Contract for the category management screen: ManageCategoryPresenter implements the presenter
 * side, and the view methods are the callbacks that it and ShowCategoriesSubscriber call with
 * results.
 */
package com.youzan.cashier.core.presenter.goods.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ManageCategory;

import java.util.List;

public interface IManageCategoryContract {

	public static abstract interface IManageCategoryView
			extends IView {
		/**
		 * ManageCategoryPresenter.loadCategories passes the id of the category it has just
		 * deleted.
		 */
		public abstract void showCategoryError(String s);

		public abstract void showLoading();

		public abstract void showCategories(List<ManageCategory> list);

		public abstract void showCategory(
				ManageCategory manageCategory);
	}

	public static interface IManageCategoryPresenter
			extends IPresenter<IManageCategoryView> {
		void loadCategories(String categoryId);

		void addCategory(String categoryName, String fatherId);
	}

}
