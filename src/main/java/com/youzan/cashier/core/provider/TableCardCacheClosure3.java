package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.TableCardDB;

import java.util.List;

import rx.functions.Func1;

final class TableCardCacheClosure3 implements Func1<List<TableCardDB>, TableCardDB> {
    @Override
    public TableCardDB call(List<TableCardDB> tableCardDBs) {
        return tableCardDBs == null || tableCardDBs.isEmpty() ? null : tableCardDBs.get(0);
    }
}
