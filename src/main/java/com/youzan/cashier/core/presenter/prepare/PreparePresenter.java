/*
 * Holds a subscription set for the prepare view, plus a silent subscriber that logs the user out
 * when a network error carries one of a fixed set of codes. Other errors are ignored.
 */
package com.youzan.cashier.core.presenter.prepare;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.presenter.prepare.interfaces.IPrepareContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PreparePresenter implements IPrepareContract.IPreparePresenter {
    private IPrepareContract.IPrepareView view;
    private CompositeSubscription subscriptions;

    public PreparePresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // clear cancels pending work but keeps the set usable after reattaching.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IPrepareContract.IPrepareView iPrepareView) {
        view = iPrepareView;
    }

    /**
     * Exactly five codes match; any other code, including zero, returns false.
     */
    private boolean isSilentErrorCode(int silentErrorCode) {
        return silentErrorCode == 88888 || silentErrorCode == 88889
                || silentErrorCode == 88880 || silentErrorCode == 10028 || silentErrorCode == 11273;
    }

    // Accessor used by the subscriber closure
    static boolean isSilentErrorCode(PreparePresenter presenter, int silentErrorCode) {
        return presenter.isSilentErrorCode(silentErrorCode);
    }

    /**
     * Its presenter field must be set before an error arrives. onNetError does not call super, so
     * errors pass without any default handling.
     */
    static class LogoutOnErrorSubscriber extends NetSilentSubscriber<Object>{

        PreparePresenter presenter;

        @Override
        public void onNetError(NetException e) {
            if (PreparePresenter.isSilentErrorCode(presenter, e.code)) {
                BaseSharedPreferences.getInstance().logout();
            }
        }

    }
}
