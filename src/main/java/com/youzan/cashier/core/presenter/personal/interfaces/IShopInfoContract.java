package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IShopInfoContract {

    interface IShopInfoView extends IView {
    }

    interface IShopInfoPresenter extends IPresenter<IShopInfoView> {

        void loadShopInfo();
    }
}
