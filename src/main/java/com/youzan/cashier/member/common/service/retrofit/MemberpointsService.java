package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 积分规则与积分记录
 */
public interface MemberpointsService {

    @GET("sz.oa.member.api.PointRuleApi/1.0.0/findRules")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberPointsEntity>>>> queryPointRules(@Query("json") String json);

    @GET("sz.oa.member.api.PointRuleApi/1.0.0/getRule")
    Observable<NetResponse<MemberPointsEntity>> getPointRule(@Query("json") String json);

    @GET("sz.oa.member.api.PointRuleApi/1.0.0/addRule")
    Observable<NetResponse<Object>> addPointRule(@Query("json") String json);

    @GET("sz.oa.member.api.PointRuleApi/1.0.0/deleteRule")
    Observable<NetResponse<Object>> deletePointRule(@Query("json") String json);

    @GET("sz.oa.member.api.PointRuleApi/1.0.0/updateRule")
    Observable<NetResponse<Object>> updatePointRule(@Query("json") String json);

    @GET("sz.oa.member.api.PointRecordApi/1.0.0/findRecords")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberUserRecordsModel>>>> queryPointRecords(@Query("json") String json);
}
