package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPersonalContract {

    interface IPersonalView extends IView {
    }

    interface IPersonalPresenter extends IPresenter<IPersonalView> {

        void updateAvatar(String imgPath);

        void loadPersonInfo();
    }
}
