package com.youzan.cashier.account.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.account.common.presenter.interfaces.IGetVeriCodePresenter;
import com.youzan.cashier.account.common.presenter.interfaces.IGetVerificationCodeView;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.cashier.base.IView;

import rx.subscriptions.CompositeSubscription;

public abstract class GetVerificationCodePresenter<T extends IView> implements IGetVeriCodePresenter<T> {
    private static final String TAG = GetVerificationCodePresenter.class.getSimpleName();

    public IGetVerificationCodeView view;

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected LogActionTask logAction = new LogActionTask();

    @Override
    public void detachView() {
        subscriptions.a();
    }

    @Override
    public void attachView(@NonNull T view) {
        this.view = (IGetVerificationCodeView) view;
    }

}
