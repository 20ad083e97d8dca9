/*
 * Declares one Retrofit form POST that submits sub-merchant info in the "json" field and returns a
 * Boolean result.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SyncCardService {

    @FormUrlEncoded
    @POST("sz.oa.api.ThreeGenerationCardApi/1.0.0/submitSubMerchantInfo")
    Observable<NetResponse<Boolean>> submitSubMerchantInfo(@Field("json") String subMerchantInfoDTO);
}
