/*
 * Combines the category presenter and the product presenter so that a single view can drive both.
 * Attaching and detaching the proxy forwards each call to both presenters in the same order.
 */
package com.youzan.cashier.goods.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageCategoryContract;
import com.youzan.cashier.core.presenter.goods.interfaces.IManageProductContract;

public class ManageGoodsPresenterProxy implements IPresenter {
    private IManageCategoryContract.IManageCategoryPresenter categoryPresenter;
    private IManageProductContract.IManageProductPresenter productPresenter;

    /**
     * Both presenters are stored as given, so a null argument causes a NullPointerException on the
     * first attach or detach.
     */
    public ManageGoodsPresenterProxy(IManageCategoryContract.IManageCategoryPresenter categoryPresenter,
                                     IManageProductContract.IManageProductPresenter productPresenter) {
        this.categoryPresenter = categoryPresenter;
        this.productPresenter = productPresenter;
    }

    @Override
    public void detachView() {
        // The category presenter detaches first, and a failure there would leave the product
        // presenter attached.
        categoryPresenter.detachView();
        productPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view must implement both view interfaces; otherwise the second cast throws after the
        // category presenter is already attached.
        categoryPresenter.attachView((IManageCategoryContract.IManageCategoryView) view);
        productPresenter.attachView((IManageProductContract.IManageProductView) view);
    }
}
