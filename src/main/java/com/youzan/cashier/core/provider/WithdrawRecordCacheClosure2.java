package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.WithdrawRecord;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class WithdrawRecordCacheClosure2 implements Func1<Iterable<WithdrawRecord>, List<WithdrawRecord>> {
    @Override
    public List<WithdrawRecord> call(Iterable<WithdrawRecord> withdrawRecords) {
        List<WithdrawRecord> list = new ArrayList<>();
        for (WithdrawRecord record : withdrawRecords) {
            list.add(record);
        }
        return list;
    }
}
