/*
 * Declares the single deprecated shop-list endpoint, a GET that passes both the json string and
 * adminId as URL query parameters.
 */
package com.youzan.cashier.shop.common.service.retrofit;

import com.youzan.cashier.core.http.entity.ShopListEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@Deprecated
public interface ShopService {
    @GET("sz.oa.api.StaffApi/1.0.0/getShopList")
    Observable<NetResponse<List<ShopListEntity>>> getShopList(
            @Query("json") String json,
            @Query("adminId") String adminId);
}
