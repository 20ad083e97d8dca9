/*
 * Presenter for category management that sends category requests through CategoryTask and reports
 * the results to the attached view. Each request reads the shop's bid from the preference key
 * "shop_info", falling back to an empty ShopInfo, and adds its subscription to one
 * CompositeSubscription. attachView must run before any request, because each subscriber is built
 * with view.getContext(). detachView unsubscribes the composite, and an unsubscribed RxJava
 * CompositeSubscription cancels anything added to it later, so an instance cannot be reused after
 * detaching.
 */
package com.youzan.cashier.core.presenter.goods;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.task.CategoryTask;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ManageCategoryPresenter implements IManageCategoryContract.IManageCategoryPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CategoryTask categoryTask = new CategoryTask();
    IManageCategoryContract.IManageCategoryView view;

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IManageCategoryContract.IManageCategoryView view) {
        this.view = view;
    }

    @Override
    public void loadCategories(final String categoryId) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault(
                "shop_info", ShopInfo.class,
                new ShopInfo());

        subscriptions.add(categoryTask.deleteCategory(shopInfo.getBid(), categoryId)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onCategoryDeleted(Boolean aBoolean) {
                        view.showCategoryError(categoryId);
                    }

                    @Override
                    public void onNext(Object o) {
                        onCategoryDeleted((Boolean) o);
                    }
                }));
    }

    @Override
    public void addCategory(String categoryName, String fatherId) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault(
                "shop_info",
                ShopInfo.class,
                new ShopInfo());

        subscriptions.add(categoryTask.saveCategory(shopInfo.getBid(), categoryName, fatherId).
                subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onCategoryAdded(ManageCategory category) {
                        view.showCategory(category);
                    }

                    @Override
                    public void onNext(Object o) {
                        onCategoryAdded((ManageCategory) o);
                    }
                }));
    }

    /**
     * Subscriber that forwards a loaded category list to the presenter's view. It is built with a
     * null context, so presenter must be assigned before any event arrives, or each callback
     * throws a NullPointerException.
     */
    static class ShowCategoriesSubscriber
        extends NetProgressSubscriber {
        ManageCategoryPresenter presenter;

        protected ShowCategoriesSubscriber() {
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
}
