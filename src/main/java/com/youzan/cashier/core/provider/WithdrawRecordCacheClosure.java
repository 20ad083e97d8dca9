package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.WithdrawRecord;

import java.util.List;

import rx.functions.Func1;

final class WithdrawRecordCacheClosure implements Func1<List<WithdrawRecord>, WithdrawRecord> {
    @Override
    public WithdrawRecord call(List<WithdrawRecord> records) {
        return records == null || records.isEmpty() ? null : records.get(0);
    }
}
