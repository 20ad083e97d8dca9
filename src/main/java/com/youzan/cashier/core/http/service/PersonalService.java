/*
 * Declares Retrofit endpoints for staff and shop data: reading staff details, changing nickname
 * and password, updating the shop, reading shop info and checking business scope. Changes are form
 * POSTs with the DTO in the "json" field. Reads are GETs, and their results come wrapped in
 * NetCacheResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.Person;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PersonalService {

    @GET("sz.oa.staff.api.StaffOpenService/1.0.0/getStaffDetail")
    Observable<NetCacheResponse<NetResponse<Person>>> getStaffDetail();

    /**
     * Nickname and password changes answer with a plain String payload.
     */
    @FormUrlEncoded
    @POST("sz.oa.staff.api.StaffOpenService/1.0.0/updateNickname")
    Observable<NetResponse<String>> updateNickname(@Field("json") String updateNickNameReqDTO);

    @FormUrlEncoded
    @POST("sz.oa.staff.api.StaffOpenService/1.0.0/updatePassWord")
    Observable<NetResponse<String>> updatePassword(@Field("json") String updatePassWordReqDTO);

    @FormUrlEncoded
    @POST("sz.oa.shop.ShopApi/1.0.0/update")
    Observable<NetResponse<Shop>> updateShop(@Field("json") String updateShopReqDTO);

    @GET("sz.oa.shop.ShopApi/1.0.0/getShop")
    Observable<NetCacheResponse<NetResponse<ShopInfoEntity>>> getShopInfo(@Query("json") String getShopInfoReqDTO);

    /**
     * The scope check yields an Integer payload, not a Boolean.
     */
    @GET("sz.oa.shop.ShopApi/1.0.0/checkBusinessScope")
    Observable<NetCacheResponse<NetResponse<Integer>>> checkBusinessScope(@Query("json") String businessScopeDTO);

}
