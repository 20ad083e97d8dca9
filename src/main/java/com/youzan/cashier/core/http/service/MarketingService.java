/*
 * Declares Retrofit endpoints for member notices: reading target members, saving and updating
 * notices, reading notice history by month, listing notices and listing SMS orders.
 * getTargetMembers and queryNoticeHistoryByMonth use GET, and the month query carries its DTO in
 * the query string. The other calls are form POSTs that carry the DTO in the "json" field. Update
 * and save return NetResponse<Object>, so their payload stays untyped.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.NoticeHistory;
import com.youzan.cashier.core.http.entity.OrderSmsRecordListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MarketingService {

    @GET("sz.oa.member.api.MemberNoticeApi/1.0.0/getTargetMember")
    Observable<NetCacheResponse<NetResponse<List<MarketingTargetMemberEntity>>>> getTargetMembers();

    @FormUrlEncoded
    @POST("sz.oa.member.api.MemberNoticeApi/1.0.0/update")
    Observable<NetResponse<Object>> updateMarketingNotice(
            @Field("json") String updateMemberNoticeReqDTO
    );

    /**
     * History is read with GET and returns SimpleListResponse without the NetCacheResponse wrapper
     * that the POST queries below carry.
     */
    @GET("sz.oa.member.api.MemberNoticeApi/1.0.0/queryByMonth")
    Observable<NetResponse<SimpleListResponse<NoticeHistory>>> queryNoticeHistoryByMonth(
            @Query("json") String queryMemberNoticeReqDTO
    );

    @FormUrlEncoded
    @POST("sz.oa.member.api.MemberNoticeApi/1.0.0/save")
    Observable<NetResponse<Object>> saveMarketingNotice(
            @Field("json") String saveMemberNoticeReqDTO
    );

    /**
     * Although this call only reads, it is a form POST, so its DTO travels in the body rather than
     * in the URL.
     */
    @FormUrlEncoded
    @POST("sz.oa.member.api.MemberNoticeApi/1.0.0/query")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MarketingNoticeRecord>>>> queryMarketingNotices(
            @Field("json") String queryMemberNoticeReqDTO
    );

    @FormUrlEncoded
    @POST("sz.oa.member.api.MemberNoticeApi/1.0.0/getSmsOrders")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<OrderSmsRecordListEntity>>>> getSmsOrderRecords(
            @Field("json") String queryMemberNoticeReqDTO
    );

}
