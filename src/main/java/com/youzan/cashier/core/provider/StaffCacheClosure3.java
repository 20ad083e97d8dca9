package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.Staff;

import rx.Observable;
import rx.functions.Func1;

final class StaffCacheClosure3 implements Func1<Staff, Observable<?>> {
    @Override
    public Observable<?> call(Staff staff) {
        return StaffCache.saveStaff(staff);
    }
}
