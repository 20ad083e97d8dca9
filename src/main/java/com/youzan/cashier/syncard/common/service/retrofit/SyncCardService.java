/*
 * Declares the Retrofit endpoints of the sync-card API. Two GETs fetch the sub-merchant info and
 * the WeChat card categories, and two form-encoded POSTs each send a JSON string in the json
 * field. Every call returns an Observable of NetResponse, which SyncCardServiceTask converts with
 * NetTransformer.
 */
package com.youzan.cashier.syncard.common.service.retrofit;

import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface SyncCardService {

    @GET("sz.oa.api.ThreeGenerationCardApi/1.0.0/getWxCardSubMerchant")
    Observable<NetResponse<SyncCardInfo>> getWxCardSubMerchant();

    @POST("sz.oa.api.ThreeGenerationCardApi/1.0.0/submitSubMerchantInfo")
    @FormUrlEncoded
    Observable<NetResponse<Boolean>> submitSubMerchantInfo(@Field("json") String jsonParams);

    @POST("sz.oa.api.ThreeGenerationCardApi/1.0.0/sendAuthorizationLetter")
    @FormUrlEncoded
    Observable<NetResponse<Object>> sendAuthorizationLetter(@Field("json") String jsonParams);

    @GET("sz.oa.api.ThreeGenerationCardApi/1.0.0/getWxCardCategory")
    Observable<NetResponse<WeChatCategoryList>> getWxCardCategory();

}
