/*
 * Declares Retrofit endpoints for payment: diagnosing and querying a payment, sending a validation
 * SMS, and submitting and cancelling payments. It also checks a pay result and fetches QR codes,
 * either for table cards or on their own. Every call takes one JSON string in the "json"
 * parameter. GET calls carry it in the URL and POST calls in a form-encoded body. Only
 * findTableCardQrCode wraps its result in NetCacheResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PayService {

    @GET("sz.trade.api.sale.PayInfoApi/1.0.0/payDiagnose")
    Observable<NetResponse<CheckPayDiagnoseResult>> diagnosePay(@Query("json") String payDiagnoseReqDTO);

    /**
     * queryPay and submitPay share the "pay" path and differ only in HTTP method: GET puts the
     * JSON in the query string, POST puts it in a form body.
     */
    @GET("sz.trade.api.sale.PayInfoApi/1.0.0/pay")
    Observable<NetResponse<PayResult>> queryPay(@Query("json") String payPageDTO);

    @FormUrlEncoded
    @POST("sz.oa.api.CommonUtilApi/1.0.0/sendValidateSms")
    Observable<NetResponse<Object>> sendValidateSms(@Field("json") String sendValidateSmsReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/pay")
    Observable<NetResponse<PayResult>> submitPay(@Field("json") String payDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/payResult")
    Observable<NetResponse<SimpleBooleanResponse>> checkPayResult(@Field("json") String payResultDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/findTableCard")
    Observable<NetCacheResponse<NetResponse<QrCode>>> findTableCardQrCode(@Field("json") String findTableCardPayInfoReqDTO);

    /**
     * Unlike the plain table-card lookup above, this variant with an amount returns a bare
     * NetResponse.
     */
    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/findTableCardWithAmount")
    Observable<NetResponse<QrCode>> findTableCardQrCodeWithAmount(@Field("json") String findTableCardWithAmountPayInfoReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/findQRCode")
    Observable<NetResponse<QrCode>> findQrCode(@Field("json") String findQRCodePayInfoReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/cancel")
    Observable<NetResponse<SimpleBooleanResponse>> cancelPay(@Field("json") String cancelReqDTO);

}
