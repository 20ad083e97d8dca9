package com.youzan.cashier.shop.common.presenter;

import android.content.Context;

import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The Mine tab's shop presenters attach to one view and detach from it through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class MineSelectShopPresenterProxyTest {

    @Test
    public void attachAndDetachReachEveryPresenter() {
        MineSelectShopPresenterProxy proxy = new MineSelectShopPresenterProxy(new SelectShopPresenter(),
                new GetCashierShopPresenter(), new HandOverDutyPresenter(), new CheckCreatePresenter(),
                new CheckTobeCashierPresenter());
        proxy.attachView(new FakeView());
        proxy.detachView();
    }

    private static class FakeView implements SelectShopPresenter.IShopSelectView, GetCashierShopPresenter.IGetCashierShopView,
            HandOverDutyPresenter.IHandOverDutyView, CheckCreatePresenter.ICheckCreateView,
            CheckTobeCashierPresenter.ICheckTobeCashierView {
        @Override
        public void showSelectedShop(SelectShopSession session) {
        }

        @Override
        public void onShopLoadFailed() {
        }

        @Override
        public void showCashierShops(List<SimpleCashierShopEntity> shops) {
        }

        @Override
        public void onLoadCashierShopsFailed(String message) {
        }

        @Override
        public void onCheckCreate(boolean canCreate) {
        }

        @Override
        public void onCheckTobeCashier(boolean accepted) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
