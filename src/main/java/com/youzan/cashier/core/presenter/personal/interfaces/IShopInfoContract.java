package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;

public interface IShopInfoContract {

    interface IShopInfoView extends IView {

        void showShopInfo(ShopInfoEntity shopInfo);
    }

    interface IShopInfoPresenter extends IPresenter<IShopInfoView> {

        void loadShopInfo();
    }
}
