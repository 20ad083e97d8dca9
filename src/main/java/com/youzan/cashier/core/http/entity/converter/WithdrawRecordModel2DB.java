package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.WithdrawRecord;

public class WithdrawRecordModel2DB
        implements IConverter<WithdrawRecord, com.youzan.cashier.core.provider.table.WithdrawRecord>,
        IReverter<WithdrawRecord, com.youzan.cashier.core.provider.table.WithdrawRecord> {

}
