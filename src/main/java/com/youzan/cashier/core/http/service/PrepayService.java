/*
 * Declares Retrofit endpoints for prepaid items: creating, patching and deleting them, finding
 * one, and paging the list. It also creates a recharge order number, lists records and reads a
 * record's detail. Each call sends a JSON DTO as the "json" parameter. Two calls also send an
 * admin id: as a query parameter on the page list, and as a form field on recharge number
 * creation.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.PrepaySkuEntity;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PrepayService {

    /**
     * Creation returns an untyped map from string keys to values, so callers read its entries by
     * name.
     */
    @FormUrlEncoded
    @POST("sz.trade.api.prepaid.PrepaidApi/1.0.0/create")
    Observable<NetResponse<Map<String, Object>>> createPrepay(@Field("json") String prepaidReqDTO);

    @GET("sz.trade.api.prepaid.PrepaidApi/1.0.0/pageList")
    Observable<NetCacheResponse<NetResponse<PrepaySkuEntity>>> getPrepaySkuPage(@Query("json") String prepaidDisplayPageQueryReqDTO,
                                                                                      @Query("admin_id") String adminId);

    @FormUrlEncoded
    @POST("sz.trade.api.prepaid.PrepaidApi/1.0.0/patch")
    Observable<NetResponse<Object>> patchPrepay(@Field("json") String prepaidUpdateReqDTO);

    /**
     * Both form fields go in one body, and Retrofit drops a field whose value is null, so a null
     * adminId sends only "json".
     */
    @FormUrlEncoded
    @POST("sz.trade.api.prepaid.PrepaidApi/1.0.0/createRechargeOrderNo")
    Observable<NetResponse<RechargeOrderInfo>> createRechargeOrderNo(@Field("json") String content,
                                                                     @Field("admin_id") String adminId);

    @FormUrlEncoded
    @POST("sz.trade.api.prepaid.PrepaidApi/1.0.0/delete")
    Observable<NetResponse<Object>> deletePrepay(@Field("json") String prepaidDeleteReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.prepaid.PrepaidApi/1.0.0/findOne")
    Observable<NetCacheResponse<NetResponse<PrepaySku>>> findPrepaySku(@Field("json") String prepaidQueryReqDTO);

    /**
     * The record list comes back without the NetCacheResponse wrapper, while the record detail
     * below has it.
     */
    @GET("sz.trade.api.prepaid.PrepaidApi/1.0.0/recordList")
    Observable<NetResponse<PrepayRecordEntity>> getPrepayRecordList(@Query("json") String prepaidRecordQueryReqDTO);

    @GET("sz.trade.api.prepaid.PrepaidApi/1.0.0/getRecordDetail")
    Observable<NetCacheResponse<NetResponse<PrepayRecordDetailEntity>>> getPrepayRecordDetail(@Query("json") String prepaidRecordDetailQueryReqDTO);

}
