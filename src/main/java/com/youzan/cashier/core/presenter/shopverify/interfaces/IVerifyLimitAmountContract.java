/*
 * Sets the contract for the limit screen: the presenter exposes two loads, and the view takes the
 * combined entity, the current limit and the list of limits.
 */
package com.youzan.cashier.core.presenter.shopverify.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;

import java.util.List;

public interface IVerifyLimitAmountContract {
    interface IVerifyLimitAmountPresenter extends IPresenter<IVerifyLimitAmountView> {
        void loadLimits();

        void loadVerifyEntity();
    }

    interface IVerifyLimitAmountView extends IView {
        void showVerifyEntity(GetCurAndAllShopVerifyEntity entity);

        /**
         * Fed by VerifyLimitAmountPresenter's nested ShowCurrentLimitSubscriber rather than by
         * either load method declared here.
         */
        void showCurrentLimit(GetCurShopVerifyLimit currentLimit);

        void showLimits(List<ShopVerifyLimitEntity> shopVerifyLimitEntities);
    }
}
