package com.youzan.cashier.main.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.presenter.mine.ShopVerifyPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IShopVerifyContract;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;

public class MinePresenterProxy implements IPresenter {

    private ShopVerifyPresenter shopVerifyPresenter;
    private HandOverPresenter handOverPresenter;

    public MinePresenterProxy(ShopVerifyPresenter shopVerifyPresenter, HandOverPresenter handOverPresenter) {
        this.shopVerifyPresenter = shopVerifyPresenter;
        this.handOverPresenter = handOverPresenter;
    }

    @Override
    public void attachView(@NonNull IView view) {
        shopVerifyPresenter.attachView((IShopVerifyContract.IShopVerifyView) view);
        handOverPresenter.attachView((IHandOverContract.IHandOverView) view);
    }

    @Override
    public void detachView() {
        shopVerifyPresenter.detachView();
        handOverPresenter.detachView();
    }

    public void loadShopVerify() {
        shopVerifyPresenter.loadShopVerifyInfo();
    }

    public void loadOnDuty() {
        handOverPresenter.loadOnDuty();
    }
}
