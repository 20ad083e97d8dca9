package com.youzan.cashier.tablecard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.cashier.tablecard.common.presenter.interfaces.ITableCardContract;
import com.youzan.cashier.tablecard.common.service.TableCardTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class TableCardEditPresenter implements IPresenter<ITableCardContract.ITableCardEditView> {

    private ITableCardContract.ITableCardEditView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private TableCardTask tableCardTask = new TableCardTask();

    @Override
    public void attachView(@NonNull ITableCardContract.ITableCardEditView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void editTableCard(String code, String alias) {
        subscriptions.add(tableCardTask.updateTableCard(code, alias)
                .subscribe(new NetProgressSubscriber<TableCard>(view.getContext()) {
                    @Override
                    public void onNext(TableCard tableCard) {
                        view.onEditSuccess();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.onEditFailed(e.getMessage());
                    }
                }));
    }
}
