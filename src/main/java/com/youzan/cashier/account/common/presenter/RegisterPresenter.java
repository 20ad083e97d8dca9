/*
 * Submits a registration with the captcha, phone number, password and staff name through
 * LogActionTask, and tells the view when it succeeds. Errors go to the progress subscriber's base
 * handling, except that an IllegalArgumentException is first wrapped as an ErrorResponseException.
 * detachView clears the pending request and drops the task.
 */
package com.youzan.cashier.account.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.account.common.presenter.interfaces.IRegisterFinishContract;
import com.youzan.cashier.account.common.service.LogActionTask;
import com.youzan.mobile.remote.response.ErrorResponseException;
import com.youzan.normandy.account.http.subscriber.CarmenProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements IRegisterFinishContract.IRegisterFinishPresenter {

    private IRegisterFinishContract.IRegisterFinishView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private LogActionTask logAction = new LogActionTask();

    @Override
    public void detachView() {
        subscriptions.clear();
        logAction = null;
    }

    @Override
    public void attachView(@NonNull IRegisterFinishContract.IRegisterFinishView view) {
        this.view = view;
    }

    public void register(String captcha, String mobile, String password, String staffName) {
        subscriptions.add(logAction.register(captcha, mobile, password, staffName)
                .subscribe(new CarmenProgressSubscriber(view.getContext()) {
                    public void onRegisterSuccess(Long adminId) {
                        view.onRegisterSuccess();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The item is cast to Long, but the view's callback takes no arguments.
                        onRegisterSuccess((Long) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // signUp refuses a too short or non-alphanumeric password with the message to show
                        super.onError(e instanceof IllegalArgumentException
                                ? new ErrorResponseException(e.getMessage(), 0) : e);
                    }

                }));
    }
}
