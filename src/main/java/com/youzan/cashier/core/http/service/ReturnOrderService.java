/*
 * Declares Retrofit endpoints for returns. A GET reads the refund detail, wrapped in
 * NetCacheResponse, and a form POST performs the return and refund. Both exchange a
 * ReturnCashEntity and send their DTO as the "json" parameter.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ReturnOrderService {

    @GET("sz.trade.api.returns.ReturnOrderApi/1.0.0/getReturnRefundDetail")
    Observable<NetCacheResponse<NetResponse<ReturnCashEntity>>> getReturnRefundDetail(@Query("json") String returnRefundDetailReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.returns.ReturnOrderApi/1.0.0/returnAndRefund")
    Observable<NetResponse<ReturnCashEntity>> returnAndRefund(@Field("json") String returnAndRefundReqDTO);

}
