package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.ManageCategory;

import java.util.List;

import rx.functions.Func1;

class GoodsTaskClosure implements Func1<ManageCategory, List<GoodsDetail>> {
    @Override
    public List<GoodsDetail> call(ManageCategory manageCategory) {
        return manageCategory == null ? null : manageCategory.goodslist;
    }
}
