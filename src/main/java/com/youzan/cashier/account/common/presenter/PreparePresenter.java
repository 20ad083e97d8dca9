/*
 * Runs two background account tasks, each only while the account store reports a logged-in user.
 * prepare subscribes to PrepareTask and, on a network error whose code ErrorCode marks as special,
 * logs the user out through BaseSharedPreferences. refreshToken asks the account API for a new
 * token and only logs the outcome. Both requests join the subscriptions set that detachView
 * clears.
 */
package com.youzan.cashier.account.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.account.common.presenter.interfaces.IPrepareContract;
import com.youzan.cashier.account.common.service.PrepareTask;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.code.ErrorCode;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.normandy.account.NormandyAccount;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PreparePresenter implements IPrepareContract.IPreparePresenter {

    private IPrepareContract.IPrepareView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private PrepareTask prepareTask = new PrepareTask();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IPrepareContract.IPrepareView view) {
        this.view = view;
    }

    @Override
    public void prepare() {
        // When no user is logged in, no request is made and nothing is subscribed.
        if (NormandyAccount.getInstance().getAccountStore().isLogin()) {
            subscriptions.add(prepareTask.prepare().subscribe(new NetSilentSubscriber<Object>(true) {
                @Override
                public void onNetError(@NonNull NetException e) {
                    // This override replaces the base error handling without calling it, so errors
                    // with other codes are ignored.
                    if (ErrorCode.isSpecialErrorCode(e.code)) {
                        BaseSharedPreferences.getInstance().logout();
                    }
                }
            }));
        }
    }

    @Override
    public void refreshToken() {
        if (NormandyAccount.getInstance().getAccountStore().isLogin()) {
            subscriptions.add(NormandyAccount.getInstance().getAccountAPI()
                    .refreshToken()
                    .subscribe(new Action0() {
                        @Override
                        public void call() {
                            // Success and failure are both written with logError.
                            LogUtil.logError("刷新token成功");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            LogUtil.logError("刷新token错误!!!===>" + e.getMessage());
                        }
                    }));
        }
    }
}
