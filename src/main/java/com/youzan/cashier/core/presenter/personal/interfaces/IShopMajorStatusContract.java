package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IShopMajorStatusContract {

    interface IShopMajorStatusView extends IView {

        void showMajorStatus(int businessScope);
    }

    interface IShopMajorStatusPresenter extends IPresenter<IShopMajorStatusView> {

        void loadMajorStatus();
    }
}
