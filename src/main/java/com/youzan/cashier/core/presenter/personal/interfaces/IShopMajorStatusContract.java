package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IShopMajorStatusContract {

    interface IShopMajorStatusView extends IView {
    }

    interface IShopMajorStatusPresenter extends IPresenter<IShopMajorStatusView> {

        void loadMajorStatus();
    }
}
