package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * The online (Youzan) shops of the account; the shop choice only attaches it
 */
public class GetOnlineShopPresenter implements IPresenter<GetOnlineShopPresenter.IGetOnlineShopView> {

    public interface IGetOnlineShopView extends IView {
    }

    private IGetOnlineShopView view;

    @Override
    public void attachView(@NonNull IGetOnlineShopView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
