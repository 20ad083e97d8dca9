/*
 * Presenter that loads one withdraw record by id and shows it in the attached view. A
 * NetErrorToastUtil kept for the presenter's whole life is decremented on each failed load and
 * reset on each success. Its exhausted flag is passed to the next subscriber that is built.
 * detachView clears any pending request.
 */
package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawRecordDetailContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class WithdrawRecordDetailPresenter implements IWithdrawRecordDetailContract.IWithdrawRecordDetailPresenter {


    private IWithdrawRecordDetailContract.IWithdrawRecordDetailView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWithdrawRecordDetailContract.IWithdrawRecordDetailView view) {
        this.view = view;
    }

    @Override
    public void loadRecordDetail(String rid) {
        // A new WithdrawTask is built for each load, so no task is held between calls.
        WithdrawTask task = new WithdrawTask();
        subscriptions.add(task.queryWithdrawRecord(rid)
                .subscribe(new NetProgressSubscriber<WithdrawRecord>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(WithdrawRecord record) {
                        view.showRecordDetail(record);
                        // Reset after showing the record, so a later failure counts from the
                        // default again.
                        errorToastUtil.resetToDefault();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        errorToastUtil.decrementOnError(e);
                    }
                }));

    }
}
