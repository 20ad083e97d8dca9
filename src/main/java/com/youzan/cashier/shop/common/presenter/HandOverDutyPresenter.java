package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import rx.subscriptions.CompositeSubscription;

/**
 * the hand-over duty of the staff member in the shop list of the Mine tab
 */
public class HandOverDutyPresenter implements IPresenter<HandOverDutyPresenter.IHandOverDutyView> {

    public interface IHandOverDutyView extends IView {
    }

    private IHandOverDutyView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull IHandOverDutyView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }
}
