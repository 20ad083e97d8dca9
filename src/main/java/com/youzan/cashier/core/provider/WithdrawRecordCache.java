/*
 * Rx functions over the local withdrawal record table, reached through the application's session.
 * They reduce query results to a list or a single record and upsert one record matched by its
 * serial number.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.WithdrawRecord;
import com.youzan.cashier.core.provider.table.WithdrawRecordDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WithdrawRecordCache {
    static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * A null or empty query result becomes null rather than an error.
     */
    static final class FirstWithdrawRecordFunc implements Func1<List<WithdrawRecord>, WithdrawRecord> {
        @Override
        public WithdrawRecord call(List<WithdrawRecord> records) {
            return records == null || records.isEmpty() ? null : records.get(0);
        }
    }

    /**
     * Copies the records in iteration order into a new ArrayList. A null iterable fails with
     * NullPointerException in the loop.
     */
    static final class ToWithdrawRecordListFunc implements Func1<Iterable<WithdrawRecord>, List<WithdrawRecord>> {
        @Override
        public List<WithdrawRecord> call(Iterable<WithdrawRecord> withdrawRecords) {
            List<WithdrawRecord> list = new ArrayList<>();
            for (WithdrawRecord record : withdrawRecords) {
                list.add(record);
            }
            return list;
        }
    }

    /**
     * Upserts by serial number alone: no match inserts, several matches are deleted in one
     * transaction before the insert, and one match lends its id to an update. Emits the written
     * record, or emits null for a null record without querying.
     */
    static final class SaveWithdrawRecordFunc implements Func1<WithdrawRecord, Observable<WithdrawRecord>> {
        @Override
        public Observable<WithdrawRecord> call(final WithdrawRecord withdrawRecord) {
            if (withdrawRecord == null) return Observable.just(null);
            return WithdrawRecordCache.getDaoSession().getWithdrawRecordDao()
                    .queryBuilder()
                    .where(WithdrawRecordDao.Properties.serialNumber.eq(withdrawRecord.getSerialNumber()))
                    .rx()
                    .list()
                    .concatMap(new Func1<List<WithdrawRecord>, Observable<WithdrawRecord>>() {
                        @Override
                        public Observable<WithdrawRecord> call(List<WithdrawRecord> records) {
                            Observable<WithdrawRecord> observable;
                            if (records == null || records.isEmpty()) {
                                observable = WithdrawRecordCache.getDaoSession().getWithdrawRecordDao().rx().insert(withdrawRecord);
                            } else if (records.size() > 1) {
                                WithdrawRecordCache.getDaoSession().getWithdrawRecordDao().deleteInTx(records);
                                observable = WithdrawRecordCache.getDaoSession().getWithdrawRecordDao().rx().insert(withdrawRecord);
                            } else {
                                withdrawRecord.setId(records.get(0).getId());
                                observable = WithdrawRecordCache.getDaoSession().getWithdrawRecordDao().rx().update(withdrawRecord);
                            }
                            return observable;
                        }
                    });
        }
    }
}
