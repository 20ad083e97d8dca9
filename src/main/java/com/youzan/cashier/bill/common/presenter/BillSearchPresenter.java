/*
 * Fetches the full cashier list from RemoteApi and shows it in the attached view through a
 * progress subscriber tied to the view's context. Network failures are passed to a
 * NetErrorToastUtil, and its isExhausted result is handed to each new subscriber, so past failures
 * affect how later searches are set up. detachView cancels any pending search.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.common.RemoteApi;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillSearchContract;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class BillSearchPresenter implements IPresenter<IBillSearchContract.IBillSearchView> {

    private IBillSearchContract.IBillSearchView view;
    private CompositeSubscription subscriptions;
    private NetErrorToastUtil errorToastUtil;

    public BillSearchPresenter() {
        this.subscriptions = new CompositeSubscription();
        this.errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IBillSearchContract.IBillSearchView view) {
        this.view = view;
    }

    public void search() {
        subscriptions.add(RemoteApi.fetchAllCashiers()
                .subscribe(new NetProgressSubscriber<CashierEntity>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(CashierEntity cashierEntity) {
                        onSearchResult(cashierEntity);
                    }

                    public void onSearchResult(CashierEntity cashierEntity) {
                        // A null entity, null list or empty list leaves the view untouched, so
                        // earlier results stay on screen.
                        if (cashierEntity == null || cashierEntity.list == null || cashierEntity
                                .list.isEmpty()) {
                            return;
                        }
                        view.showSearchResults(cashierEntity.list);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        errorToastUtil.decrementOnError(e);
                    }
                }));
    }
}
