package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.TableCardDB;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

final class TableCardCacheClosure2 implements Func1<List<TableCardDB>, Observable<List<TableCardDB>>> {
    @Override
    public Observable<List<TableCardDB>> call(List<TableCardDB> list) {
        if (list == null || list.isEmpty()) {
            return Observable.just(null);
        } else {
            List<Observable<TableCardDB>> observables = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                observables.add(TableCardCache.saveTableCard(list.get(i)));
            }
            return Observable.zip(observables, new FuncN<List<TableCardDB>>() {
                @Override
                public List<TableCardDB> call(Object... o) {
                    return toList(o);
                }

                public List<TableCardDB> toList(Object... o) {
                    List<TableCardDB> list = new ArrayList<>();
                    for (Object oo : o) {
                        list.add((TableCardDB) oo);
                    }
                    return list;
                }
            });
        }
    }
}
