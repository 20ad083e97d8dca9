/*
 * Pairs a view that shows a list of shop verification entries with a presenter that loads that
 * list.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;

import java.util.List;

public interface IShopVerifyContract {

    interface IShopVerifyView extends IView {

        void showShopVerifyInfo(List<ShopVerifyInfo> infoList);

    }

    interface IShopVerifyPresenter extends IPresenter<IShopVerifyView> {

        void loadShopVerifyInfo();

    }
}
