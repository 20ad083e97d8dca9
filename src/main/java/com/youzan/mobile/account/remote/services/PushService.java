/*
 * Declares Retrofit calls that register and unregister the app for push; both emit the raw
 * Response with a success-or-not body.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PushService {


    // region 推送注册相关API
    @POST("kdtpartner.app.active/1.0.0/delete")
    Observable<Response<SuccessOrNotResponse>> unregisterPush();

    /**
     * Registration sends the caller's map as form fields, while unregistering sends no body.
     */
    @FormUrlEncoded
    @POST("kdtpartner.app.active/1.0.0/set")
    Observable<Response<SuccessOrNotResponse>> registerPush(@FieldMap Map<String, String> data);
    // endregion
}
