package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeStatus;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ValueCardRechargeService {

    @GET("sz.trade.api.recharge.RechargeApi/1.0.0/pay")
    Observable<NetResponse<Object>> pay(@Query("json") String request);

    @GET("sz.trade.api.recharge.RechargeApi/1.0.0/queryPayResult")
    Observable<NetResponse<RechargeStatus>> queryPayResult(@Query("json") String request);

    @GET("sz.trade.api.recharge.RechargeApi/1.0.0/queryRechargeDetail")
    Observable<NetResponse<RechargeDetail>> queryRechargeDetail(@Query("json") String request);
}
