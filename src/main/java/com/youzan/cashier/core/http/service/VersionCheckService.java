package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface VersionCheckService {

    @GET("youzan.mobile.version/1.0.0/getLatestVersion")
    Observable<NetResponse<VersionResult>> getLatestVersion(@Query("json") String request);
}
