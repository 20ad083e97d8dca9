/*
 * Wraps the product sync HTTP endpoints as Rx observables. Each method builds a map, serializes it
 * with JsonUtil, and sends the string as the single "json" form field. NetTransformer then turns
 * the NetResponse wrapper into its payload.
 */
package com.youzan.cashier.goods.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CategoryEntity;
import com.youzan.cashier.core.http.entity.ProductSyncResult;
import com.youzan.cashier.goods.common.service.retrofit.ProductSyncService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ProductSyncTask {
    public Observable<List<CategoryEntity>> fetchShopCategories() {

        // If no "shop_info" entry is stored, a fresh ShopInfo is used, so the request carries
        // whatever bid a new ShopInfo returns.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> request = new HashMap<>();
        request.put("bid", shopInfo.getBid());
        String json = JsonUtil.toJson(request);
        // The service returns NetResponse<List<CategoryEntity>>, and NetTransformer reduces that
        // to the bare list.
        return NetSZServiceFactory.createService(ProductSyncService.class).fetchCategories(json).compose(new NetTransformer<>());
    }

    public Observable<ProductSyncResult> fetchProductSyncPage(String time, int pageSize) {
        Map<String, Object> request = new HashMap<>();
        // The time string is sent unchanged and is not parsed or validated here.
        request.put("beginTime", time);
        request.put("pageSize", pageSize);
        String json = JsonUtil.toJson(request);
        return NetSZServiceFactory.createService(ProductSyncService.class).syncIncrementProducts(json).compose(new NetTransformer<>());
    }
}
