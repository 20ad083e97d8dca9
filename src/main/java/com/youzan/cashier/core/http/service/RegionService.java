/*
 * Declares one Retrofit GET call that fetches region data, passing its JSON DTO as the "json"
 * query parameter.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface RegionService {

    @GET("sz.oa.api.CommonUtilApi/1.0.0/getAllRegion")
    Observable<NetResponse<RegionEntity>> getAllRegions(@Query("json") String regionReqDTO);
}
