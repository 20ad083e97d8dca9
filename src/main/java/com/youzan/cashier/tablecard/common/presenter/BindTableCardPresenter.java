package com.youzan.cashier.tablecard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class BindTableCardPresenter implements IPresenter<ITableCardContract.IBindTableCardView> {

    private ITableCardContract.IBindTableCardView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TableCardTask tableCardTask = new TableCardTask();

    @Override
    public void attachView(@NonNull ITableCardContract.IBindTableCardView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void bindTableCard(String code, String alias) {
        subscriptions.add(tableCardTask.bindTableCard(code, alias)
                .subscribe(new NetProgressSubscriber<TableCard>(view.getContext()) {
                    @Override
                    public void onNext(TableCard tableCard) {
                        view.onBindSuccess(tableCard);
                    }
                }));
    }
}
