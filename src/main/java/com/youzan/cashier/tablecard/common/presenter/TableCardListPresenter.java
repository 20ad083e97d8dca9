package com.youzan.cashier.tablecard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class TableCardListPresenter implements IPresenter<ITableCardContract.ITableCardListView> {

    private ITableCardContract.ITableCardListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TableCardTask tableCardTask = new TableCardTask();

    @Override
    public void attachView(@NonNull ITableCardContract.ITableCardListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadTableCards() {
        subscriptions.add(tableCardTask.getTableCards()
                .subscribe(new NetProgressSubscriber<List<TableCard>>(view.getContext()) {
                    @Override
                    public void onNext(List<TableCard> tableCards) {
                        view.showTableCards(tableCards);
                    }
                }));
    }
}
