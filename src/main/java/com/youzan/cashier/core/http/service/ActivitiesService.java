/*
 * Retrofit service that loads every activity for the cashier. The request is a JSON string sent as
 * the form field json in a POST body. The result arrives as an RxJava Observable of a list
 * response wrapped in NetResponse and NetCacheResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ActivitiesService {

    /**
     * 收银台查询所有活动
     *
     * @param json 参数
     * @return 响应数据
     */
    @FormUrlEncoded
    @POST("sz.oa.api.ActivityAppApi/1.0.0/findAllActivity")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<ActivitiesListItem>>>> findAllActivities(
            @Field("json") String json);

}
