/*
 * MVP contract for a single withdrawal record: the presenter loads a record by its string id and
 * the view shows the resulting WithdrawRecord.
 */
package com.youzan.cashier.core.presenter.withdraw.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WithdrawRecord;

/**
 * 提现详情contract
 */
public interface IWithdrawRecordDetailContract {

    interface IWithdrawRecordDetailView extends IView {
        void showRecordDetail(WithdrawRecord record);
    }

    interface IWithdrawRecordDetailPresenter extends IPresenter<IWithdrawRecordDetailView> {
        void loadRecordDetail(String recordId);
    }
}
