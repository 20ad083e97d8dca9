/*
 * Presenter that pages through withdraw records, 20 per request, and keeps the page number in a
 * field shared by all requests. loadRecords moves one page forward and loadMoreRecords goes back
 * to page 1; both then call queryRecords. On failure the page is stepped back. A NetErrorToastUtil
 * counts errors across requests and is reset on each success.
 */
package com.youzan.cashier.core.presenter.withdraw;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.OuterWithdrawRecord;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.http.task.WithdrawTask;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawRecordListContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class WithdrawRecordListPresenter implements
        IWithdrawRecordListContract.IWithdrawRecordListPresenter {

    private IWithdrawRecordListContract.IWithdrawRecordListView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts at 1. Because loadRecords increments before it queries, its first call from this
     * state requests page 2.
     */
    private int page = 1;
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();


    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWithdrawRecordListContract.IWithdrawRecordListView view) {
        this.view = view;
    }

    @Override
    public void loadRecords() {
        page++;
        queryRecords();
    }

    @Override
    public void loadMoreRecords() {
        page = 1;
        queryRecords();
    }

    public void queryRecords() {
        WithdrawTask task = new WithdrawTask();
        // Requests the current page with a page size of 20, the same number the has-more test
        // below uses.
        subscriptions.add(task.queryOuterWithdrawRecords(page, 20)
                .subscribe(new NetProgressSubscriber<OuterWithdrawRecord>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNext(OuterWithdrawRecord outerWithdrawRecord) {
                        List<WithdrawRecord> records = outerWithdrawRecord.recordList;
                        // A full page means there may be more: 20 records gives true, while 13
                        // records or a null list gives false.
                        view.setHasMore(records != null && records.size() >= 20);
                        // page is read when the response arrives, not when the request was sent,
                        // so a reset to 1 in between changes this flag.
                        view.showRecords(records, page == 1);
                        view.showLoading(false);
                        errorToastUtil.resetToDefault();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Undoes the forward step so the next loadRecords asks for the same page
                        // again. For example, a failed page 3 drops back to 2, and page 1 never
                        // goes below 1.
                        if (page > 1) {
                            page--;
                        }
                        errorToastUtil.decrementOnError(e);
                    }
                }));
    }
}
