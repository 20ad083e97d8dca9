/*
 * Declares Retrofit GET endpoints that return DeviceBinding data: one reads push info and the
 * other uploads device details.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PrepareService {

    /**
     * The path is relative, so Retrofit resolves it against the base URL of the Retrofit instance
     * that creates this service.
     */
    @GET("pushInfo.json")
    Observable<NetResponse<DeviceBinding>> getPushInfo(@Query("json") String s);

    @GET("sz.oa.device.DeviceApi/1.0.0/uploadWithLogin")
    Observable<NetResponse<DeviceBinding>> uploadDeviceWithLogin(@Query("json") String updateDeviceReqDTO,
                                                                 @Query("adminId") String adminId,
                                                                 @Query("device_id") String deviceId);
}
