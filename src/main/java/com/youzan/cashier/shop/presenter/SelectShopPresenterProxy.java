/*
 * Bundles five shop-selection presenters behind one IPresenter, so a screen attaches and detaches
 * them together. attachView hands the same view to every presenter, cast to each presenter's own
 * view interface, so the view has to implement all five interfaces or a ClassCastException is
 * thrown. Each public action method forwards to exactly one presenter. The online-shop presenter
 * is reached only through attachView and detachView.
 */
package com.youzan.cashier.shop.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.shop.common.presenter.CheckCreatePresenter;
import com.youzan.cashier.shop.common.presenter.CheckTobeCashierPresenter;
import com.youzan.cashier.shop.common.presenter.GetCashierShopPresenter;
import com.youzan.cashier.shop.common.presenter.GetOnlineShopPresenter;
import com.youzan.cashier.shop.common.presenter.SelectShopPresenter;

public class SelectShopPresenterProxy implements IPresenter {

    private SelectShopPresenter selectShopPresenter;
    private GetCashierShopPresenter getCashierShopPresenter;
    private GetOnlineShopPresenter getOnlineShopPresenter;
    private CheckTobeCashierPresenter checkTobeCashierPresenter;
    private CheckCreatePresenter checkCreatePresenter;

    public SelectShopPresenterProxy(SelectShopPresenter selectShopPresenter,
                                    GetCashierShopPresenter getCashierShopPresenter,
                                    GetOnlineShopPresenter getOnlineShopPresenter,
                                    CheckTobeCashierPresenter checkTobeCashierPresenter,
                                    CheckCreatePresenter checkCreatePresenter) {
        this.selectShopPresenter = selectShopPresenter;
        this.getCashierShopPresenter = getCashierShopPresenter;
        this.getOnlineShopPresenter = getOnlineShopPresenter;
        this.checkTobeCashierPresenter = checkTobeCashierPresenter;
        this.checkCreatePresenter = checkCreatePresenter;
    }

    @Override
    public void detachView() {
        selectShopPresenter.detachView();
        getCashierShopPresenter.detachView();
        checkTobeCashierPresenter.detachView();
        checkCreatePresenter.detachView();
        getOnlineShopPresenter.detachView();
    }

    public void selectShop(int position, int item) {
        selectShopPresenter.loadShops(position, item);
    }

    @Override
    public void attachView(@NonNull IView view) {
        selectShopPresenter.attachView((SelectShopPresenter.IShopSelectView) view);
        getCashierShopPresenter.attachView((GetCashierShopPresenter.IGetCashierShopView) view);
        checkTobeCashierPresenter.attachView((CheckTobeCashierPresenter.ICheckTobeCashierView) view);
        checkCreatePresenter.attachView((CheckCreatePresenter.ICheckCreateView) view);
        getOnlineShopPresenter.attachView((GetOnlineShopPresenter.IGetOnlineShopView) view);
    }

    public void loadCashierShops() {
        getCashierShopPresenter.loadCashierShops();
    }

    public void checkTobeCashier() {
        checkTobeCashierPresenter.checkTobeCashier();
    }

    /**
     * This always passes true, so callers of the proxy cannot choose the flag given to
     * CheckCreatePresenter.checkCreate.
     */
    public void checkCreate() {
        checkCreatePresenter.checkCreate(true);
    }
}
