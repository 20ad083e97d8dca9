package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.core.http.entity.MemberConsumeCountModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 会员（客户）查询、添加、开卡
 */
public interface MemberService {

    @GET("sz.trade.api.asset.AssetInoutLogApi/1.0.0/findCustomerConsumes")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberConsumeCountModel>>>>
    queryConsumeCounts(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/getCustomer")
    Observable<NetCacheResponse<NetResponse<Member>>> queryMember(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/getCustomerByCardNo")
    Observable<NetCacheResponse<NetResponse<Member>>> queryMemberByCardNo(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/findCustomers")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<Member>>>> queryMemberList(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/findCustomersMobileFirst")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<Member>>>> queryExcellentMemberList(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/addCustomer")
    Observable<NetResponse<MemberAdd>> fetchMemberAddInfo(@Query("json") String json);

    @GET("sz.oa.member.api.CustomerApi/1.0.0/issueCard")
    Observable<NetResponse<Object>> issueMemberCard(@Query("json") String json);
}
