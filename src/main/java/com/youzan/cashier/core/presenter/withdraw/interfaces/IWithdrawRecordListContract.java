/*
 * MVP contract for a withdrawal record list: the presenter loads records or more records, and the
 * view receives each batch with an isLoadMore flag and, separately, whether more remain.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WithdrawRecord;

import java.util.List;

/**
 * 提现记录contract
 */
public interface IWithdrawRecordListContract {

    interface IWithdrawRecordListView extends IView {
        void setHasMore(boolean hasMore);

        void showRecords(List<WithdrawRecord> records, boolean isLoadMore);
    }

    interface IWithdrawRecordListPresenter extends IPresenter<IWithdrawRecordListView> {
        void loadRecords();

        void loadMoreRecords();
    }
}
