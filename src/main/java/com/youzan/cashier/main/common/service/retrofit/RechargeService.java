package com.youzan.cashier.main.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CustomerRechargeModel;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RechargeService {

    @FormUrlEncoded
    @POST("sz.trade.api.recharge.RechargeApi/1.0.0/findCustomerRecharges")
    Observable<NetCacheResponse<NetResponse<CustomerRechargeModel>>> getCustomerRecharges(@Field("json") String json);
}
