/*
 * Declares Retrofit POST endpoints for shop certificates: sending and checking a valid code,
 * reading certificate info and adding a certificate.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ShopVerifyService {

    @POST("sz.oa.api.ShopCertificateApi/1.0.0/sendValidCode")
    Observable<NetResponse<Boolean>> sendValidCode();

    @FormUrlEncoded
    @POST("sz.oa.api.ShopCertificateApi/1.0.0/touchValidCode")
    Observable<NetResponse<Boolean>> touchValidCode(@Field("json") String validCodeDTO);

    /**
     * Also a POST without parameters, returning a list of ShopVerifyInfo.
     */
    @POST("sz.oa.api.ShopCertificateApi/1.0.0/info")
    Observable<NetResponse<List<ShopVerifyInfo>>> getShopVerifyInfos();

    @FormUrlEncoded
    @POST("sz.oa.api.ShopCertificateApi/1.0.0/addCert")
    Observable<NetResponse<Boolean>> addCert(@Field("json") String shopCertificateInfoDTO);
}
