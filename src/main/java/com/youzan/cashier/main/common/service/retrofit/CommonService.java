package com.youzan.cashier.main.common.service.retrofit;

import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CommonService {

    @FormUrlEncoded
    @POST("sz.common.api.ShortUrlApi/1.0.0/shorten")
    Observable<NetResponse<Map<String, String>>> shortenUrl(@Field("json") String json);
}
