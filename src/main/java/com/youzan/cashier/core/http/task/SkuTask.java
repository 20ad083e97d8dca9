/*
 * Maps a GoodsType to its goods list, for use as an RxJava map step; a null GoodsType gives a null
 * list instead of throwing.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.Goods;
import com.youzan.cashier.core.http.entity.GoodsType;

import java.util.List;

import rx.functions.Func1;

public class SkuTask {

    static class TypeGoodsListFunc implements Func1<GoodsType, List<Goods>> {
        TypeGoodsListFunc() {
        }

        @Override
        public List<Goods> call(GoodsType goodsType) {
            return goodsType == null ? null : goodsType.goodslist;
        }
    }
}
