/*
 * Bundles five presenters behind one IPresenter so a single screen can drive them together. The
 * constructor takes ready-made presenters, attachView hands the same view object to each in a
 * fixed order, and detachView releases them in that same order.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public class MineSelectShopPresenterProxy implements IPresenter {
    private SelectShopPresenter selectShopPresenter;
    private GetCashierShopPresenter getCashierShopPresenter;
    private HandOverDutyPresenter handOverDutyPresenter;
    private CheckCreatePresenter checkCreatePresenter;
    private CheckTobeCashierPresenter checkTobeCashierPresenter;

    /**
     * Each argument is stored as given and none is checked, so a null argument only throws later,
     * when attachView or detachView first calls it.
     */
    public MineSelectShopPresenterProxy(SelectShopPresenter selectShopPresenter,
                                        GetCashierShopPresenter getCashierShopPresenter,
                                        HandOverDutyPresenter handOverDutyPresenter,
                                        CheckCreatePresenter checkCreatePresenter,
                                        CheckTobeCashierPresenter checkTobeCashierPresenter) {
        this.selectShopPresenter = selectShopPresenter;
        this.getCashierShopPresenter = getCashierShopPresenter;
        this.handOverDutyPresenter = handOverDutyPresenter;
        this.checkCreatePresenter = checkCreatePresenter;
        this.checkTobeCashierPresenter = checkTobeCashierPresenter;
    }

    @Override
    public void detachView() {
        selectShopPresenter.detachView();
        getCashierShopPresenter.detachView();
        handOverDutyPresenter.detachView();
        checkCreatePresenter.detachView();
        checkTobeCashierPresenter.detachView();
    }

    @Override
    public void attachView(@NonNull IView view) {
        // The view passed in must implement all five nested view interfaces, because each cast is
        // checked only at run time. A view missing one throws ClassCastException on that cast,
        // after the presenters before it have already been attached.
        selectShopPresenter.attachView((SelectShopPresenter.IShopSelectView) view);
        getCashierShopPresenter.attachView((GetCashierShopPresenter.IGetCashierShopView) view);
        handOverDutyPresenter.attachView((HandOverDutyPresenter.IHandOverDutyView) view);
        checkCreatePresenter.attachView((CheckCreatePresenter.ICheckCreateView) view);
        checkTobeCashierPresenter.attachView((CheckTobeCashierPresenter.ICheckTobeCashierView) view);

    }
}
