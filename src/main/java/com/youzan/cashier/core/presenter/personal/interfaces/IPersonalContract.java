package com.youzan.cashier.core.presenter.personal.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;

public interface IPersonalContract {

    interface IPersonalView extends IView {

        void showPerson(Person person);

        void onAvatarUpdated(Shop shop);
    }

    interface IPersonalPresenter extends IPresenter<IPersonalView> {

        void updateAvatar(String imgPath);

        void loadPersonInfo();
    }
}
