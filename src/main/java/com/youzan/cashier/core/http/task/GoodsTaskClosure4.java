package com.youzan.cashier.core.http.task;

import android.support.v4.util.ArrayMap;

import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

class GoodsTaskClosure4 implements Func1<List<String>, Observable<ArrayMap<String, List<SkuValueNodeEntity>>>> {

    GoodsTask goodsTask;

    @Override
    public Observable<ArrayMap<String, List<SkuValueNodeEntity>>> call(List<String> nodeValues) {
        final ArrayMap<String, List<SkuValueNodeEntity>> result = new ArrayMap<>();
        List<Observable<List<SkuValueNodeEntity>>> observables = new ArrayList<>();
        for (String nodeValue : nodeValues) {
            observables.add(goodsTask.loadSkuValuesByNode(nodeValue));
            result.put(nodeValue, new ArrayList<SkuValueNodeEntity>());
        }

        return Observable.zip(observables, new FuncN<ArrayMap<String, List<SkuValueNodeEntity>>>() {
            @Override
            public ArrayMap<String, List<SkuValueNodeEntity>> call(Object... args) {
                final int size = args.length;
                List<SkuValueNodeEntity> item;
                for (int i = 0; i < size; i++) {
                    item = (List<SkuValueNodeEntity>) args[i];
                    if (item.size() > 0) {
                        result.put(item.get(0).nodeValue, item);
                    }
                }

                return result;
            }
        });
    }
}
