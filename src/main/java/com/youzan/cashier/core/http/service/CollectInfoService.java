/*
 * Retrofit service that uploads collected data and sets or updates a security key. The collected
 * data goes in the json query parameter of a GET. The security key goes in a POST form field, so
 * it stays out of the URL.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CollectInfoService {

    /**
     * 上传采集数据
     *
     * @param json 收集的信息
     * @return 响应数据
     */
    @GET("sz.oa.collect.api.CollectApi/1.0.0/upload")
    Observable<NetResponse<Object>> uploadCollectInfo(@Query("json") String json);

    /**
     * 设置/更新安全码
     * @param json json
     * @return obj
     */
    @FormUrlEncoded
    @POST("sz.oa.securitykey.api.SecurityKeyApi/1.0.0/upload")
    Observable<NetResponse<Object>> uploadSecurityKey(@Field("json") String json);
}
