/*
 * Declares Retrofit endpoints used around scanning. One call lists operable items for a scan.
 * Three others share one entry path and select their action through the "method" form field,
 * sending kdt_id, page, code or type values as separate form fields instead of a JSON DTO.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CouponRecord;
import com.youzan.cashier.core.http.entity.ScanCandidateResult;
import com.youzan.cashier.core.http.entity.ScanResult;
import com.youzan.cashier.core.http.entity.VirtualGoods;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ScanService {

    /**
     * Only this call follows the JSON DTO style of the other services, sending it as a GET query
     * parameter.
     */
    @GET("sz.oa.api.ScanApi/1.0.0/getOperateItem")
    Observable<NetResponse<List<ScanCandidateResult>>> getOperateItems(@Query("json") String scanReqDTO);

    /**
     * The same "api/oauthentry" path serves this call and the two below, so the "method" value
     * selects the operation. Int fields are sent as decimal text and can never be null.
     */
    @FormUrlEncoded
    @POST("api/oauthentry")
    Observable<NetResponse<List<VirtualGoods>>> getVirtualGoods(@Field("method")String method,
                                                       @Field("state")int state,
                                                       @Field("page")int page,
                                                       @Field("kdt_id") int kdtId);

    @FormUrlEncoded
    @POST("api/oauthentry")
    Observable<NetResponse<ScanResult>> findScanResult(@Field("method")String method,
                                                       @Field("code")String code,
                                                        @Field("kdt_id") int kdtId);

    //获取卡券记录
    @FormUrlEncoded
    @POST("api/oauthentry")
    Observable<NetResponse<List<CouponRecord>>> getCouponRecords (@Field("method")String method,
                                                                  @Field("type")String type,
                                                                  @Field("page_size")int pageSize,
                                                                  @Field("page_no")int pageNo,
                                                                  @Field("kdt_id") int kdtId);
}
