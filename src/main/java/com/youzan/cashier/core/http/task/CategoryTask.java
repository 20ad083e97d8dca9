package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.cashier.core.http.service.ManageCategoryService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CategoryTask {

    public Observable<ManageCategory> saveCategory(String bid, String name, String fatherId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("name", name);
        params.put("fatherId", fatherId);
        return NetSZServiceFactory.createService(ManageCategoryService.class)
                .addCategoryNode(JsonUtil.toJson(params))
                .compose(new NetTransformer<ManageCategory>());
    }

    public Observable<Boolean> deleteCategory(String bid, String categoryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("id", categoryId);
        return NetSZServiceFactory.createService(ManageCategoryService.class)
                .deleteCategoryNode(JsonUtil.toJson(params))
                .compose(new NetTransformer<Boolean>());
    }
}
