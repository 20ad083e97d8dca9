package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.StaffIncome;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

final class StaffCacheClosure5 implements Func1<List<StaffIncome>, Observable<List<StaffIncome>>> {
    @Override
    public Observable<List<StaffIncome>> call(List<StaffIncome> list) {
        if (list == null || list.isEmpty()) {
            return Observable.just(null);
        } else {
            List<Observable<StaffIncome>> observables = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                observables.add(StaffCache.saveStaffIncome(list.get(i)));
            }
            return Observable.zip(observables, new FuncN<List<StaffIncome>>() {
                @Override
                public List<StaffIncome> call(Object... o) {
                    return toList(o);
                }

                public List<StaffIncome> toList(Object... o) {
                    List<StaffIncome> list = new ArrayList<>();
                    for (Object oo : o) {
                        list.add((StaffIncome) oo);
                    }
                    return list;
                }
            });
        }
    }
}
