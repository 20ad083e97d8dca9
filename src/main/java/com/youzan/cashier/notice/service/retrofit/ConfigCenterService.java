/*
 * Retrofit definition of the config-center gateway call: fetchConfig form-encodes the given map as
 * POST fields and emits the whole Retrofit Response wrapping a ConfigCenterResponse.
 */
package com.youzan.cashier.notice.service.retrofit;

import com.youzan.cashier.core.http.response.ConfigCenterResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ConfigCenterService {

    @FormUrlEncoded
    @POST("/gw/entry/sy.notice/1.0.0/get")
    Observable<Response<ConfigCenterResponse>> fetchConfig(@FieldMap Map<String, String> params);
}
