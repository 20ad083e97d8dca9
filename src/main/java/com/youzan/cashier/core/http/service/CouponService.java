/*
 * Retrofit GET service that looks up a customer's stored-value and discount cards by verification
 * code. It sends the JSON request as the json query parameter.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CouponService {

    /**
     * 根据核销码获取会员储值卡&折扣卡信息
     *
     * @param json 请求数据
     * @return 会员卡信息
     */
    @GET("sz.oa.ump.api.promocard.PromoCardApi/1.0.0/getCustomerProCardByVerifyCode")
    Observable<NetCacheResponse<NetResponse<CouponListEntity>>> getCustomerPromoCard(
            @Query("json") String json);
}
