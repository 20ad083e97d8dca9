/*
 * Declares one Retrofit GET call that reads advanced service status, sending its JSON DTO as the
 * "json" query parameter.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SubscribeServeService {

    @GET("sz.oa.api.SubscribeApi/1.0.0/getAdvancedServicesStatus")
    Observable<NetResponse<SubscribeStatus>> getAdvancedServicesStatus(@Query("json") String advancedServiceDTO);
}
