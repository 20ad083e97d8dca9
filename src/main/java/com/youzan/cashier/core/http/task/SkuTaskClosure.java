package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;

import java.util.List;

import rx.functions.Func1;

class SkuTaskClosure implements Func1<GoodsType, List<Goods>> {
    SkuTaskClosure() {
    }

    @Override
    public List<Goods> call(GoodsType goods) {
        return goods == null ? null : goods.goodslist;
    }
}
