/*
 * Declares Retrofit GET endpoints for quota data: listing all quotas, reading the current and
 * total quota, and a withdrawal risk check. The two reads take no arguments and come wrapped in
 * NetCacheResponse. The risk check sends a JSON DTO and returns an untyped payload.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ShopVerifyLimitAmountService {

    @GET("sz.portal.api.QuotaApi/1.0.0/getAllQuota")
    Observable<NetCacheResponse<NetResponse<List<ShopVerifyLimitEntity>>>> getAllQuotas();

    //Check if shop can be used to withdraw money
    @GET("sz.portal.api.QuotaApi/1.0.0/checkRiskForWithdraw")
    Observable<NetResponse<Object>> checkRiskForWithdraw(@Query("json") String checkRiskForWithdrawReqDTO);

    @GET("sz.portal.api.QuotaApi/1.0.0/getCurAndAll")
    Observable<NetCacheResponse<NetResponse<GetCurAndAllShopVerifyEntity>>> getCurAndAllQuota();

}
