package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GrantAuthService {

    @POST("sz.portal.api.AuthApi/1.0.0/getAuthQrCode")
    Observable<NetResponse<AuthQR>> getAuthQrCode();

    @FormUrlEncoded
    @POST("sz.portal.api.AuthApi/1.0.0/grantAuth")
    Observable<NetResponse<List<GrantAuthResponseEntity>>> grantAuth(@Field("json") String request);

    @POST("sz.portal.api.AuthApi/1.0.0/getGrantAuthResult")
    Observable<NetResponse<String>> getGrantAuthResult();

}
