/*
 * Holds two deprecated helper functions for RxJava chains. BuildAidJsonFunc turns any incoming
 * string into a JSON array carrying its aid field. GetShopListFunc sends its incoming JSON string,
 * together with its adminId field, to ShopService.getShopList. Both read package-visible fields,
 * which must be set before call runs.
 */
package com.youzan.cashier.shop.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ShopListEntity;
import com.youzan.cashier.shop.common.service.retrofit.ShopService;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class ShopTask {

    static class GetShopListFunc implements Func1<String, Observable<NetResponse<List<ShopListEntity>>>> {

        String adminId;

        @Override
        public Observable<NetResponse<List<ShopListEntity>>> call(String json) {
            return NetSZServiceFactory
                    .createService(ShopService.class)
                    .getShopList(json, adminId);
        }
    }

    static class BuildAidJsonFunc implements Func1<String, String> {

        int aid;

        @Override
        public String call(String s) {
            Map<String, Object> param = new HashMap<>();
            param.put("aid", aid);
            List<Map<String, Object>> params = new ArrayList<>();
            params.add(param);
            return new Gson().toJson(params);
        }
    }
}
