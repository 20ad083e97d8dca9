/*
 * Presenter for creating, updating and deleting goods and for uploading their images, reporting
 * each result to the attached IManageProductView. Goods requests read ShopInfo from the
 * "shop_info" preference, go through GoodsTask, and join one CompositeSubscription that detachView
 * unsubscribes. attachView must come before every request, because each subscriber takes
 * view.getContext(). Three static subscriber classes hold a presenter field instead of capturing
 * one: one loads a single item, one loads a category page, and one reports an upload error.
 */
package com.youzan.cashier.core.presenter.goods;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class ManageGoodsPresenter implements IManageProductContract.IManageProductPresenter {
	private CompositeSubscription subscriptions;
	private GoodsTask goodsTask;
	IManageProductContract.IManageProductView view;

	public ManageGoodsPresenter() {
		subscriptions = new CompositeSubscription();
		goodsTask = new GoodsTask();
	}

	/**
	 * Switches off the view's loading state; ShowGoodsPageSubscriber calls it after a network
	 * error.
	 */
	final void hideLoading() {
		view.showLoading(false);
	}

	@Override
	public void detachView() {
		subscriptions.unsubscribe();
	}

	/**
	 * Creates goods under both the stored bid and the shop id, then hands the emitted GoodsDetail,
	 * not the argument, to showGoodsCreated.
	 */
	public void createGoods(GoodsDetail goodsDetail) {
		ShopInfo shopInfo = BaseSharedPreferences.getInstance()
				.getValueOrDefault("shop_info",
						ShopInfo.class, new ShopInfo());
		subscriptions.add(
				goodsTask.createGoods(shopInfo.getBid(), shopInfo.getShopID(), goodsDetail)
				.subscribe(new NetProgressSubscriber(view.getContext()) {
					public void onGoodsCreated(GoodsDetail goodsDetail) {
						view.showGoodsCreated(goodsDetail);
					}

					@Override
					public void onNext(Object o) {
						onGoodsCreated((GoodsDetail) o);
					}
				})
		);
	}

	/**
	 * Unlike createGoods, the update is keyed by bid alone; the emitted GoodsDetail goes to
	 * showGoodsUpdated.
	 */
	public void updateGoods(GoodsDetail goodsDetail) {
		ShopInfo shopInfo = BaseSharedPreferences.getInstance()
				.getValueOrDefault("shop_info",
						ShopInfo.class, new ShopInfo());
		subscriptions.add(
				goodsTask.updateGoods(shopInfo.getBid(),goodsDetail)
				.subscribe(new NetProgressSubscriber(view.getContext()) {
					public void onGoodsUpdated(GoodsDetail goodsDetail) {
						view.showGoodsUpdated(goodsDetail);
					}

					@Override
					public void onNext(Object o) {
						onGoodsUpdated((GoodsDetail) o);
					}
				})
		);
	}

	/**
	 * Deletes the given ids under the stored bid and shop id. The Boolean result is not inspected,
	 * and the view receives the same ids array captured here.
	 */
	public void deleteGoods(final String[] ids) {
		ShopInfo shopInfo = BaseSharedPreferences.getInstance()
				.getValueOrDefault("shop_info",
				ShopInfo.class, new ShopInfo());

		subscriptions.add(
			goodsTask.deleteProducts(shopInfo.getBid(), shopInfo.getShopID(), ids)
					.subscribe(new NetProgressSubscriber(view.getContext()){
						public void onGoodsDeleted(Boolean result) {
							view.showGoodsDeleted(ids);
						}

						@Override
						public void onNext(Object o) {
							onGoodsDeleted((Boolean) o);
						}
					})
		);


	}

	@Override
	public void attachView(@NonNull IManageProductContract.IManageProductView view) {
		this.view = view;
	}

	/**
	 * Uploads the file at path through QiNiu and passes the emitted string to showImageUrl. This
	 * subscription is not added to subscriptions, so detachView does not cancel it.
	 */
	public void uploadImage(String path) {
		QiNiu qiNiu = new QiNiu(path);
		qiNiu.upload().subscribe(new NetProgressSubscriber(view.getContext()) {

			public void onImageUploaded(String imageUrl) {
				view.showImageUrl(imageUrl);
			}

			@Override
			public void onNext(Object o) {
				onImageUploaded((String) o);
			}
		});
	}

	/**
	 * Delivers a single GoodsDetail to showGoodsLoaded. It is built with a null context, so
	 * presenter must be set before it receives events.
	 */
	static class ShowGoodsSubscriber
		extends NetProgressSubscriber {
		ManageGoodsPresenter presenter;

		protected ShowGoodsSubscriber() {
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

	static class ShowGoodsPageSubscriber
		extends NetProgressSubscriber {
		String categoryId;
		int pageIndex;
		ManageGoodsPresenter presenter;

		protected ShowGoodsPageSubscriber() {
			super(null);
		}

		/**
		 * Example: with listTotalSize 25 and pageSize 10, load-more is enabled at page 2 (25 > 20)
		 * and disabled at page 3 (25 > 30 is false). The view then gets the categoryId and
		 * pageIndex stored in this subscriber, together with the category.
		 */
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

	static class ShowUploadErrorSubscriber
			extends NetProgressSubscriber {
		String imagePath;
		ManageGoodsPresenter presenter;

		protected ShowUploadErrorSubscriber() {
			super(null);
		}

		/**
		 * Ignores the Boolean and reports imagePath to showUploadError, so imagePath must be set
		 * along with presenter before any event arrives.
		 */
		public void onGoodsDeleted(Boolean aBoolean) {
			presenter.view.showUploadError(imagePath);
		}

		@Override
		public void onNext(Object o) {
			onGoodsDeleted((Boolean) o);
		}
	}
}
