package com.youzan.cashier.order.common.service;

import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface VerifySendGoodsService {

    @GET("sz.trade.api.sale.SelfFetchApi/1.0.0/findByCode")
    Observable<NetResponse<VerifySendGoodsAll>> querySendGoods(@Query("json") String selfFetchQueryDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SelfFetchApi/1.0.0/verify")
    Observable<NetResponse<SimpleBooleanResponse>> verifySendGoods(@Field("json") String selfFetchVerifyDTO);
}
