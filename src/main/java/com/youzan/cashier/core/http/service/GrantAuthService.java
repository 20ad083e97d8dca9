/*
 * Retrofit service that configures role permissions by POSTing a JSON string in the form field
 * json. It emits the list of grant results as an RxJava Observable.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GrantAuthService {

    /**
     * 配置角色权限
     *
     * @param json 请求数据
     * @return 授权结果列表
     */
    @FormUrlEncoded
    @POST("sz.portal.api.AuthApi/1.0.0/grantAuth")
    Observable<NetResponse<List<GrantAuthResponseEntity>>> grantAuth(
            @Field("json") String json);

}
