/*
 * Declares one Retrofit GET call that sends a JSON DTO as the "json" query parameter and returns a
 * QRcodeResult.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QRCodeService {

    @GET("sz.oa.api.CommonUtilApi/1.0.0/createQR")
    Observable<NetResponse<QRcodeResult>> createQrCode(@Query("json") String createQrReqDTO);
}
