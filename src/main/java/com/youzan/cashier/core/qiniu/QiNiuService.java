/*
 * Retrofit endpoints for fetching upload tokens and for the multipart file upload; QiNiu creates
 * them through NetSZServiceFactory and unwraps each NetResponse with NetTransformer.
 */
package com.youzan.cashier.core.qiniu;

import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface QiNiuService {
    @GET("sz.oa.api.CommonUtilApi/1.0.0/getUploadImgToken")
    Observable<NetResponse<QiNiuTokenGetResult>> fetchUploadToken();

    /**
     * Posts to "/" of whatever base URL the service was built with; QiNiu builds it against the
     * upload host.
     */
    @Multipart
    @POST("/")
    Observable<NetResponse<Map<String, String>>> uploadFile(@Part("token") RequestBody token, @Part MultipartBody.Part file);

    @GET("sz.oa.api.CommonUtilApi/1.0.0/getPrivateUploadImgToken")
    Observable<NetResponse<QiNiuTokenGetResult>> fetchPrivateUploadToken();

    @GET("sz.oa.api.CommonUtilApi/1.0.0/getUploadFileToken")
    public Observable<NetResponse<QiNiuTokenGetResult>> fetchFileUploadToken();
}
