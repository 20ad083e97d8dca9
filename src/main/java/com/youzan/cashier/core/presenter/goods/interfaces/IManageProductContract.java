/*
 * Lists the callbacks that a goods management screen receives from ManageGoodsPresenter. The
 * presenter interface adds nothing beyond IPresenter, so its request methods exist only on the
 * class.
 */
package com.youzan.cashier.core.presenter.goods.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;

public interface IManageProductContract {

	public static abstract interface IManageProductView
			extends IView {
		public abstract void showGoodsCreated(GoodsDetail goodsDetail);

		public abstract void showGoodsPage(String categoryId, int pageIndex,
				ManageCategory manageCategory);

		public abstract void showGoodsDeleted(String[] ids);

		public abstract void showGoodsUpdated(GoodsDetail goodsDetail);

		public abstract void showUploadError(String message);

		/**
		 * Receives true while listTotalSize is greater than page times pageSize, as computed in
		 * ShowGoodsPageSubscriber.
		 */
		public abstract void setLoadMoreEnabled(boolean hasMore);

		public abstract void showGoodsLoaded(GoodsDetail goodsDetail);

		public abstract void showImageUrl(String url);
	}

	public static interface IManageProductPresenter
			extends IPresenter<IManageProductView> {
	}

}
