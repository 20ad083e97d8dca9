/*
 * Declares the Retrofit endpoints for cashier shops: two shop lists, shop creation and binding,
 * the checkAccept and checkCreate queries keyed by admin_id, and a temporary shop binding. Each
 * method returns an Observable of NetResponse, which CashierShopTask unwraps. Paths are relative
 * and resolve against the base URL of the Retrofit instance that builds the service.
 */
package com.youzan.cashier.shop.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CashierShopService {

    @GET("sz.oa.shop.CashierShopApi/1.0.0/findShopList")
    Observable<NetResponse<List<SimpleCashierShopEntity>>> findShopList();

    @GET("sz.oa.shop.CashierShopApi/1.0.0/createShop")
    Observable<NetResponse<CashierShopEntity>> createShop(@Query("json") String json);

    @GET("sz.oa.shop.CashierShopApi/1.0.0/findOnlineShopList")
    Observable<NetResponse<List<SimpleCashierShopEntity>>> findOnlineShopList();

    @GET("sz.oa.shop.CashierShopApi/1.0.0/bindShop")
    Observable<NetResponse<CashierShopEntity>> bindShop(@Query("json") String json);

    @FormUrlEncoded
    @POST("sz.oa.api.StaffApi/1.0.0/tempBindShop")
    Observable<NetResponse<SelectShop>> tempBindShop(@Field("json") String json);

    @GET("sz.oa.shop.CashierShopApi/1.0.0/checkAccept")
    Observable<NetResponse<Boolean>> checkAccept(@Query("admin_id") String adminId);

    @GET("sz.oa.shop.CashierShopApi/1.0.0/checkCreate")
    Observable<NetResponse<Boolean>> checkCreate(@Query("admin_id") String adminId);
}
