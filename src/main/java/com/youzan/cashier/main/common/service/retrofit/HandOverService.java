package com.youzan.cashier.main.common.service.retrofit;

import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HandOverService {

    @POST("sz.oa.api.ExchangeWorkApi/1.0.0/getSetting")
    Observable<NetResponse<HandOverSettings>> getHandOverSettings();

    @FormUrlEncoded
    @POST("sz.oa.api.ExchangeWorkApi/1.0.0/updateSetting")
    Observable<NetResponse<Object>> setHandOverSettings(@Field("json") String json);

    @POST("sz.oa.api.ExchangeWorkApi/1.0.0/isOnDuty")
    Observable<NetResponse<OnDutyEntity>> getOnDuty();

    @FormUrlEncoded
    @POST("sz.oa.api.ExchangeWorkApi/1.0.0/findDetail")
    Observable<NetResponse<HandOverDetail>> getHandOverDetail(@Field("json") String json);

    @FormUrlEncoded
    @POST("sz.oa.api.ExchangeWorkApi/1.0.0/create")
    Observable<NetResponse<HandOverDetail>> createHandover(@Field("json") String json);
}
