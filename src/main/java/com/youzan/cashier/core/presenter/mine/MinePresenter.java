/*
 * Logs out through the remote API under a progress subscriber and reports the outcome to the view.
 * The subscriber is built from the view's context, so attachView must precede logout. detachView
 * clears a pending call.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.RemoteApi;
import com.youzan.cashier.core.presenter.mine.interfaces.IMineContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.normandy.account.http.response.LogoutResponse;

import rx.subscriptions.CompositeSubscription;

public class MinePresenter implements IMineContract.IMinePresenter {

    private CompositeSubscription subscriptions;
    private IMineContract.IMineView view;

    public MinePresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMineContract.IMineView view) {
        this.view = view;
    }

    @Override
    public void logout() {
        subscriptions.add(RemoteApi.getInstance().logout(new NetProgressSubscriber<LogoutResponse>(view.getContext()) {
            @Override
            public void onNetError(NetException exception) {
                super.onNetError(exception);
                // A network error also reports true after the base handling, so the view proceeds
                // as logged out whether or not the call succeeded.
                view.showLogoutResult(true);
            }

            @Override
            public void onNext(LogoutResponse logoutResponse) {
                view.showLogoutResult(true);
            }
        }));
    }

}
