package com.youzan.cashier.account.common.presenter;

import android.support.annotation.NonNull;
import android.widget.TextView;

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

    private GetVerificationCodePresenterClosure2 countDown;

    @Override
    public void detachView() {
        subscriptions.clear();
        if (countDown != null) {
            countDown.cancel();
        }
    }

    /** The button shows the seconds left until a new code may be asked for. */
    public void startCountDown(TextView button) {
        button.setEnabled(false);
        countDown = new GetVerificationCodePresenterClosure2(this, button);
        countDown.start();
    }

    public void stopCountDown(TextView button) {
        if (countDown != null) {
            countDown.cancel();
            countDown.onFinish();
            countDown = null;
        }
    }

    public void sendVerificationCode(String mobile) {
        subscriptions.add(logAction.sendVerificationCode(mobile)
                .subscribe(new GetVerificationCodePresenterClosure(this, view.getContext())));
    }

    @Override
    public void attachView(@NonNull T view) {
        this.view = (IGetVerificationCodeView) view;
    }

}
