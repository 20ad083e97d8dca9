package com.youzan.cashier.shop.common.service;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ShopListEntity;
import com.youzan.cashier.shop.common.service.retrofit.ShopService;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class ShopTaskClosure implements Func1<String, Observable<NetResponse<List<ShopListEntity>>>> {

    String adminId;

    @Override
    public Observable<NetResponse<List<ShopListEntity>>> call(String json) {
        return NetSZServiceFactory
                .createService(ShopService.class)
                .getShopList(json, adminId);
    }
}
