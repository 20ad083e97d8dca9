package com.youzan.normandy.account.http.service;

import com.youzan.mobile.zannet.response.NetResponse;
import com.youzan.normandy.account.http.response.LoginResponse;
import com.youzan.normandy.account.http.response.LogoutResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Login service address
 */
public interface NormandyAccountService {
    /**
     * {@hide}
     *
     * @param jsonStr json string
     * @return retrofit observer for response
     */
    @FormUrlEncoded
    @POST("free/sz.oa.api.LoginApi/1.0.0/commonLogin")
    Observable<NetResponse<LoginResponse>> login(@Field("json") String jsonStr);

    /**
     * {@hide}
     *
     * @param jsonStr json string
     * @return retrofit observer for response
     */
    @GET("oauthentry/sz.oa.api.LoginService/1.0.0/commonLogout")
    Observable<NetResponse<LogoutResponse>> logout(@Query("json") String jsonStr);
}
