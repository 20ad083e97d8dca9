/*
 * Pairs a view that shows loading and a verification success flag with a presenter that verifies a
 * shop request body and loads data.
 */
package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopVerifyRequestBody;

public interface ICompanyContract {
    interface ICompanyView extends IView {
        void showVerifyResult(boolean isSuccess);

        void showLoading();
    }

    interface ICompanyPresenter extends IPresenter<ICompanyView> {
        void verifyShop(final ShopVerifyRequestBody requestBody);

        void loadData();
    }
}
